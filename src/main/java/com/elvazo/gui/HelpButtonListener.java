/*
 * Highlights the help button on hover. On press, it clears the launcher's workspaceDialogShown
 * flag and opens a new help dialog centred on screen.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HelpButtonListener extends MouseAdapter {
	private MainWindow mainPanel;
	
	HelpButtonListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		mainPanel.helpButton.setBackground(Color.white);
		mainPanel.helpButton.setForeground(new Color(241,93,34));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		mainPanel.helpButton.setBackground(new Color(233,233,233));
		mainPanel.helpButton.setForeground(Color.black);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		LauncherConsensys.workspaceDialogShown = false;
		// Each press replaces the stored helpDialog reference with a fresh instance.
		mainPanel.helpDialog = new HelpDialog();
		mainPanel.helpDialog.setLocationRelativeTo(null);
		mainPanel.helpDialog.setVisible(true);
	}
}
