/*
 * Handles presses on the configuration panel's back button. In review mode, or when MainWindow
 * reports the configuration saved, it returns to the previous card at once. Otherwise an OK/Cancel
 * warning is shown, and only OK clears the panel's unsaved flag and returns. Hovering whitens the
 * button, and exiting leaves it white.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

final class BackButtonListener extends MouseAdapter {
	private PanelConfigure configure;

	BackButtonListener(PanelConfigure panelConfigure) {
		this.configure = panelConfigure;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		this.configure.backButton.setBackground(Color.white);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		boolean clickReturn = false;
		if (!PanelConfigure.isReviewMode()) {
			MainWindow parent;
			boolean hasUnsavedChanges;
			parent = this.configure.mainWindow;
			hasUnsavedChanges = !MainWindow.isConfigurationSaved();
			if (hasUnsavedChanges) {
				int clickButton;
				if ((clickButton = JOptionPane.showConfirmDialog(null, "If you press back, any unsaved changes you made to the Shimmer configuration will be lost!", "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)) == JOptionPane.OK_OPTION) {
					clickReturn = true;
					// Cancel or closing the dialog leaves clickReturn false, so the panel stays
					// where it is.
					this.configure.setUnsavedChanges(false);
				}
			} else {
				clickReturn = true;
			}
		} else {
			clickReturn = true;
		}
		if (clickReturn) {
			// The flag is set before returnToPreviousCard runs.
			MainWindow.returningFromConfiguration = true;
			this.configure.returnToPreviousCard();
		}
	}
}
