package com.elvazo.gui;

import com.elvazo.driverUtilities.DebugLogger;

import javax.swing.JOptionPane;

/**
 * Receives the status messages of the dock cards for the devices panel: every message goes to the
 * panel's log and the status line, a failure is also shown to the user, and the panel's labels
 * and table are refreshed.
 */
public final class HardwareListener implements StateChangeListener {

	private final DeviceManagerPanel panel;

	public HardwareListener(DeviceManagerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void notifyChange(String message, boolean isError) {
		DebugLogger log = panel.eventLog;
		log.log(message);
		MainWindow.logStatus(message);
		if (isError) {
			JOptionPane.showMessageDialog(null, message, "Warning", JOptionPane.WARNING_MESSAGE);
		}
		panel.updateLabels();
		panel.refreshDeviceTable();
	}
}
