/*
 * Gives the main window's licenseButton a hover highlight. On press, it opens a new license
 * activation dialog built with the arguments false, false and null, with launch mode disabled.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SettingsButtonListener extends MouseAdapter {
	private MainWindow mainPanel;
	
	SettingsButtonListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		mainPanel.licenseButton.setBackground(Color.white);
		mainPanel.licenseButton.setForeground(new Color(241,93,34));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		mainPanel.licenseButton.setBackground(new Color(233,233,233));
		mainPanel.licenseButton.setForeground(Color.black);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		LicenseActivationDialog licenseDialog = new LicenseActivationDialog(false, false, null);
		// Launch mode is disabled before setVisible so the dialog opens outside launch mode.
		licenseDialog.enableLaunchMode(false);
		licenseDialog.setVisible(true);
	}	
}
