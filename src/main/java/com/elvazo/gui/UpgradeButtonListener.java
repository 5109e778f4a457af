package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.licensing.LicenseHelper;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class UpgradeButtonListener extends MouseAdapter {
	private MainWindow mainPanel;
	
	UpgradeButtonListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		mainPanel.upgradeButton.setBackground(Color.white);
		mainPanel.upgradeButton.setForeground(new Color(241,93,34));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		mainPanel.upgradeButton.setBackground(new Color(233,233,233));
		mainPanel.upgradeButton.setForeground(Color.black);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// In internal mode a new activation dialog is built with its second flag true. Otherwise
		// the frame's shared licenseDialog is revalidated against the current licensee key and
		// shown again.
		if (AppUtils.getInternalMode()) {
			LicenseActivationDialog licenseDialog = new LicenseActivationDialog(false, true, null);
			licenseDialog.disableTrialButton(false);
			licenseDialog.setVisible(true);
		}
		else {
			mainPanel.licenseDialog.validateEvaluationLicense(LicenseHelper.getLicenseeKey());
			mainPanel.licenseDialog.setVisible(true);
		}
	}	
}
