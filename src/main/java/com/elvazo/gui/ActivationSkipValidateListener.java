/*
 * Handles the validate-or-skip prompt. SKIP raises two counters kept in
 * AppConstants.licenseProperties and writes them back through writeLicenseFile, along with the
 * stored key, subscription length and NumShimmers values, then hides the dialog. VALIDATE starts
 * validation with the licensee key from LicenseHelper. Buttons are matched by exact text, and
 * other labels do nothing.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.licensing.LicenseHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class ActivationSkipValidateListener extends MouseAdapter {

	private LicenseActivationDialog dialog;

	ActivationSkipValidateListener(LicenseActivationDialog dialog) {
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

		if (label.equals("SKIP")) {
			// Example: with no stored counter the written value is 2, and a stored "3" becomes 4;
			// stored text that is not a number makes parseInt throw NumberFormatException.
			int validationCounter = 1; // Initialize with 1

			// If the validation counter is stored, get the value of the existing counter
			if (AppConstants.licenseProperties.containsKey(
					"LicenseValidationCounter")) {
				validationCounter = Integer.parseInt((String) AppConstants.licenseProperties.get(
						"LicenseValidationCounter"));
			}

			// Increment validation counter
			validationCounter++;

			// Warnings start at 0, so a first skip writes 1.
			int validationWarningsCounter = 0;

			// If warnings is already there get the count
			if (AppConstants.licenseProperties.containsKey(
					"LicenseValidationWarnings")) {
				validationWarningsCounter = Integer.parseInt((String) AppConstants.licenseProperties.get(
						"LicenseValidationWarnings"));
			}

			validationWarningsCounter++;

			dialog.writeLicenseFile(
					(String) AppConstants.licenseProperties.get("LicenseeKey"),
					(String) AppConstants.licenseProperties.get("LicenseSubscriptionLengthInDays"),
					(String) AppConstants.licenseProperties.get("NumShimmers"),
					String.valueOf(validationCounter),
					String.valueOf(validationWarningsCounter),
					false
			);
			dialog.setVisible(false);
		} else if (label.equals("VALIDATE")) {
			// Uses the activate button text as the action, whatever this button's own label says.
			dialog.startLicenseValidation(LicenseActivationDialog.activateButtonText, "ConsensysPRO", LicenseHelper.getLicenseeKey());
		}
	}
}
