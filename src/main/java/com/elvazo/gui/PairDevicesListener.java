package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothCommandLineTools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * "Pair selected devices" entry of the device manager's Bluetooth menu: pairs each selected device
 * over Bluetooth and gives it a COM port, with the Bluetooth command line tools, off the event
 * thread.
 */
final class PairDevicesListener extends MouseAdapter {
	private final BluetoothMenuListener menuOwner;

	PairDevicesListener(BluetoothMenuListener menuOwner) {
		this.menuOwner = menuOwner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		final List<ShimmerDevice> devices = new ArrayList<ShimmerDevice>();
		for (Object device : menuOwner.panel.getSelectedDevices()) {
			devices.add((ShimmerDevice) device);
		}
		if (devices.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				new BluetoothCommandLineTools().pairDevices(devices);
			}
		}, "PairDevices").start();
	}
}
