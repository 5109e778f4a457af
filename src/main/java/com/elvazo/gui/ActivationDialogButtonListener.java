/*
 * Gives the buttons a hover highlight and picks one of two actions by exact button text. CLOSE
 * returns the dialog to the idle state and refreshes the overlay; MANAGE LICENSES hides the dialog
 * and opens the license manager.
 */
package com.elvazo.gui;

import com.elvazo.licensing.LicenseHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class ActivationDialogButtonListener extends MouseAdapter {

	private LicenseActivationDialog dialog;

	ActivationDialogButtonListener(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		((JButton) e.getSource()).setBackground(LicenseHelper.lightOrangeColor);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((JButton) e.getSource()).setBackground(LicenseHelper.orangeColor);
	}

	@Override
	public final void mousePressed(MouseEvent e2) {
		JButton button = (JButton) e2.getSource();
		String label = button.getText();

		if (label.equals("CLOSE")) {
			// The state is set before updateOverlayVisibility runs, so the overlay is updated
			// against the idle state.
			dialog.activationState = ActivationState.ACTIVATION_IDLE;

			dialog.updateOverlayVisibility();
		} else if (label.equals("MANAGE LICENSES")) {
			dialog.setVisible(false);
			dialog.openLicenseManager();
		}
	}
}
