package com.elvazo.gui;

import com.jidesoft.utils.SwingWorker;
import com.elvazo.driverUtilities.DriverConstants;

import java.util.ArrayList;
import java.util.List;

final class LoadWorker extends SwingWorker {
	private PanelConfigure panel;

	LoadWorker(PanelConfigure panel) {
		this.panel = panel;
	}

	protected final Object doInBackground() {
		// Runs the task on a worker thread and returns no result: the docked devices are written
		// through their docks, the others over Bluetooth.
		List bluetoothDevices = new ArrayList(DriverConstants.pendingWrites);
		bluetoothDevices.removeAll(DriverConstants.pendingCommands);
		MainWindow.getDockManager().configureDevices(DriverConstants.pendingCommands);
		MainWindow.getBluetoothManager().configureDevices(bluetoothDevices);
		return null;
	}
}
