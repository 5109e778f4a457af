/*
 * Gives the main window's about button a hover highlight of a white background with orange text,
 * restores the grey and black look on exit, and opens an about dialog on each press.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AboutButtonMouseListener extends MouseAdapter {
	private MainWindow mainPanel;
	
	AboutButtonMouseListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		mainPanel.aboutButton.setBackground(Color.white);
		mainPanel.aboutButton.setForeground(new Color(241,93,34));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		mainPanel.aboutButton.setBackground(new Color(233,233,233));
		mainPanel.aboutButton.setForeground(Color.black);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// A new dialog is built on every press rather than reused.
		AboutAppDialog aboutDialog = new AboutAppDialog();
		aboutDialog.setVisible(true);
	}
}
