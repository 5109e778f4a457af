/*
 * Resets application settings on a mouse press. If the file at AppConstants.settingsPath exists
 * and the user confirms with OK, the file is deleted, MainFrame.confirmOnClose is set to false,
 * and ApplicationSettingsDialog.confirmRestart() is called. If the file is absent, an information
 * message is shown and nothing else changes.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;

import com.elvazo.consensys.common.AppConstants;

final class ResetSettingsMouseListener extends MouseAdapter {
	private ApplicationSettingsDialog panel;

	ResetSettingsMouseListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		final File file = new File(AppConstants.settingsPath);
		if (file.exists()) {
			int showConfirmDialog;
			// Only OK deletes the file.
			if ((showConfirmDialog = JOptionPane.showConfirmDialog(null, "Are you sure you want to reset the application settings?", "Confirm", JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.OK_OPTION) {
				file.delete();
				// This flag is cleared before confirmRestart() is called.
				MainFrame.confirmOnClose = false;
				ApplicationSettingsDialog.confirmRestart();
			}
		} else {
			JOptionPane.showMessageDialog(null, "Application settings file does not exist!", "Info", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
