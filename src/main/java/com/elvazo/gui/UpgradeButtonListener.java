package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;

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
		// the PRO trial of this PC is validated again on the frame's shared licenseDialog, which is
		// shown again.
		if (AppUtils.getInternalMode()) {
			LicenseActivationDialog licenseDialog = new LicenseActivationDialog(false, true, null);
			licenseDialog.enableLaunchMode(false);
			licenseDialog.setVisible(true);
		}
		else {
			mainPanel.licenseDialog.validateEvaluationLicense("ConsensysPRO");
			mainPanel.licenseDialog.setVisible(true);
		}
	}	
}
