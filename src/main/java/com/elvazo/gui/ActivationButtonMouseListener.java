/*
 * Gives the activation dialog's orange buttons a hover highlight and turns a mouse press into a
 * dialog action chosen by the button's name. A press first restores the normal orange. After that,
 * the first name test that matches wins, so the order of the contains checks decides which action
 * runs when a name holds more than one keyword. The actions show a product card, start license
 * validation, load a stored key, open the license manager or launch the application.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.licensing.LicenseHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class ActivationButtonMouseListener extends MouseAdapter {

	private LicenseActivationDialog dialog;

	ActivationButtonMouseListener(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Entering swaps in the lighter orange; exiting and pressing put the normal orange back.
	 */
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
		JButton button = ((JButton) e2.getSource());
		button.setBackground(LicenseHelper.orangeColor);
		String buttonName = button.getName();
		String licenseKey;

		// The button must have a name, since contains is called on it; a name that matches no
		// keyword does nothing.
		if (buttonName.contains("LAUNCH NOW")) {

			if (AppConstants.isEmailDetailsRequired()) {
				DialogEmailUserDetails userDetailsDialog = new DialogEmailUserDetails();
				userDetailsDialog.setVisible(true);
			} else {
				// When no email details are needed, the application is selected with null and this
				// dialog is hidden; the email branch does not hide this dialog.
				LauncherConsensys.selectApplication(null);
				dialog.setVisible(false);
			}

		} else if (buttonName.contains(LicenseActivationDialog.trialButtonText)) {
			dialog.startLicenseValidation(button.getText(), LicenseActivationDialog.productName, "");
		} else if (buttonName.contains("ENTER LICENSE KEY")) {
			dialog.showProductCard(LicenseActivationDialog.commonButtonLabels, LicenseActivationDialog.productName);
		} else if (buttonName.contains("BACK")) {
			dialog.showProductCard(((ProductCard) dialog.productCards.get(LicenseActivationDialog.productName)).buttonLabels, LicenseActivationDialog.productName);
		} else if (buttonName.contains(LicenseActivationDialog.activateButtonText)) {
			licenseKey = ((ProductCard) dialog.productCards.get(LicenseActivationDialog.productName)).getProductName();
			dialog.startLicenseValidation(button.getText(), licenseKey, "");
		} else if (buttonName.contains("LOAD LICENSE")) {
			dialog.loadStoredLicenseKey();
		} else if (buttonName.contains("MASTER DEACTIVATE")) {
			if (dialog.checkLicenseKeyLength()) {
				dialog.openLicenseManager();
			}
		}
	}

}
