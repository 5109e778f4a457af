/*
 * Highlights the end-trial button on hover. On press, it asks for confirmation, and a yes answer
 * makes the license helper exit with a message telling the user to restart the application.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.licensing.LicenseHelper;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

final class EndTrialButtonListener extends MouseAdapter {
	private MainWindow mainPanel;
	
	EndTrialButtonListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		mainPanel.endTrialButton.setBackground(Color.white);
		mainPanel.endTrialButton.setForeground(new Color(241,93,34));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		mainPanel.endTrialButton.setBackground(new Color(233,233,233));
		mainPanel.endTrialButton.setForeground(Color.black);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		int endTrialConfirm = JOptionPane.showConfirmDialog(null, "Are you sure you want to end the free trial?","End Trial?", JOptionPane.YES_NO_OPTION);
		// 0 is JOptionPane.YES_OPTION; No gives 1 and closing the dialog gives -1, and neither
		// calls the exit.
		if(endTrialConfirm == 0) {
			LicenseHelper.exitWithMessage("The free trial has been ended!\n\nPlease restart the application if you want to continue to use the " + AppConstants.appName + " software.\n\nApplication Closing..");
		}
		// After the dialog closes, the button is set visible again.
		mainPanel.endTrialButton.setVisible(true);
	}	
}
