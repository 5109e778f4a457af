/*
 * Reacts to the activation dialog's window being closed: when built with activated true it ends
 * the process with exit status 1, and otherwise it only hides the dialog.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ActivationDialogCloseListener extends WindowAdapter {

	private LicenseActivationDialog dialog;
	private boolean exitOnClose;

	ActivationDialogCloseListener(LicenseActivationDialog dialog, boolean activated) {
		this.dialog = dialog;
		this.exitOnClose = activated;
	}

	@Override
	public final void windowClosed(WindowEvent arg0) {
		if (exitOnClose) {
			System.exit(1);
		} else {
			dialog.setVisible(false);
		}
	}
}
