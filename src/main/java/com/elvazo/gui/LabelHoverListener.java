/*
 * Shows the settings label with an opaque white background and the hover icon while the pointer is
 * over it, then makes it transparent with the normal icon again; both icons are scaled to 28 by
 * 28.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class LabelHoverListener extends MouseAdapter {
	private MainWindow mainPanel;
		
	LabelHoverListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		// The label must be opaque for the white background to be painted, because a JLabel is
		// transparent by default.
		mainPanel.settingsLabel.setOpaque(true);
		mainPanel.settingsLabel.setBackground(Color.white);
		mainPanel.settingsLabel.setIcon(new ImageIcon(mainPanel.settingsHoverIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		mainPanel.settingsLabel.setOpaque(false);
		mainPanel.settingsLabel.setIcon(new ImageIcon(mainPanel.settingsIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
	}
}
