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
			// 2 is OK_CANCEL_OPTION and 0 is OK_OPTION, so only OK deletes the file.
			if ((showConfirmDialog = JOptionPane.showConfirmDialog(null, "Are you sure you want to reset the application settings?", "Confirm", 2)) == 0) {
				file.delete();
				// Close confirmation is cleared before asking for a restart.
				MainFrame.confirmOnClose = false;
				ApplicationSettingsDialog.confirmRestart();
			}
		} else {
			// 1 is INFORMATION_MESSAGE.
			JOptionPane.showMessageDialog(null, "Application settings file does not exist!", "Info", 1);
		}
	}
}
