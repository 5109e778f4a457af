package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothCommandLineTools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * "Unpair selected devices" entry of the device manager's Bluetooth menu: removes the Bluetooth
 * pairing of each selected device, by its MAC address, with the Bluetooth command line tools, off
 * the event thread.
 */
final class UnpairDevicesListener extends MouseAdapter {
	private final BluetoothMenuListener menuOwner;

	UnpairDevicesListener(BluetoothMenuListener menuOwner) {
		this.menuOwner = menuOwner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		final List<String> addresses = new ArrayList<String>();
		for (Object device : menuOwner.panel.getSelectedDevices()) {
			addresses.add(((ShimmerDevice) device).getMacId());
		}
		if (addresses.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				new BluetoothCommandLineTools().unpairAddresses(addresses);
			}
		}, "UnpairDevices").start();
	}
}
