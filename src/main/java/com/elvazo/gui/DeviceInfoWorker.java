/*
 * Reads device info through the main window's device manager off the event thread, then closes the
 * loading dialog and refreshes the launcher's live data panel.
 */
package com.elvazo.gui;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

final class DeviceInfoWorker extends SwingWorker {
	private JDialog dialog;
	private ExperimentalFeatureListener launcher;

	DeviceInfoWorker(ExperimentalFeatureListener launcher, JDialog dialog) {
		this.launcher = launcher;
		this.dialog = dialog;
	}

	@Override
	protected final void done() {
		// done() runs on the event thread after doInBackground finishes or throws, so the dialog
		// is disposed even if reading fails.
		dialog.dispose();

		// Notify the LiveDataPanel holding the devices table to refresh
		launcher.gui.notifyDataChanged();
	}

	@Override
	protected final Object doInBackground() {
		MainWindow.getDeviceManager().readDeviceInfo();
		return null;
	}
}
