package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the application settings dialog from its title bar is the same as its CANCEL button: the
 * stored settings are put back into the controls, and the dialog hides.
 */
final class DialogWindowListener extends WindowAdapter {
	private final ApplicationSettingsDialog dialog;

	DialogWindowListener(ApplicationSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		ApplicationSettingsDialog.applyMapToControls(MainWindow.settingsMap, ApplicationSettingsDialog.settingsRegistry);
		dialog.setVisible(false);
	}
}
