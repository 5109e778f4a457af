package com.elvazo.gui;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage2;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.serial.DockManager;

import javax.swing.SwingUtilities;

/**
 * Keeps the device manager panel in step with the devices: it waits for the messages of the
 * window's dock manager and Bluetooth manager and, for each one, redraws the device (when the
 * message carries one), the device table and the dock cards on the event thread.
 */
final class ShimmerEventListener extends CallbackHandler {
	private final DeviceManagerPanel panel;

	ShimmerEventListener(DeviceManagerPanel panel) {
		this.panel = panel;
		DockManager dockManager = MainWindow.getDockManager();
		if (dockManager != null) {
			setWaitForData(dockManager);
		}
		BluetoothConnectionManager bluetoothManager = MainWindow.getBluetoothManager();
		if (bluetoothManager != null) {
			setWaitForData(bluetoothManager);
		}
	}

	@Override
	protected final void processMsgFromCallback(final CallbackMessage2 msg) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (msg.payload instanceof ShimmerDevice) {
					panel.updateDevice((ShimmerDevice) msg.payload);
				}
				panel.refreshDeviceTable();
				panel.updateDockCards();
			}
		});
	}
}
