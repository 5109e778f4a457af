/*
 * Shows the notifications label with an opaque white background and the hover icon while the
 * pointer is over it, then makes it transparent with the normal icon again; both icons are scaled
 * to 28 by 28.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class NotificationsHoverListener extends MouseAdapter {
	private MainWindow mainPanel;
		
	NotificationsHoverListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		// Opacity is switched on so that the white background is actually painted behind the icon.
		mainPanel.notificationsLabel.setOpaque(true);
		mainPanel.notificationsLabel.setBackground(Color.white);
		mainPanel.notificationsLabel.setIcon(new ImageIcon(mainPanel.notificationsHoverIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		mainPanel.notificationsLabel.setOpaque(false);
		mainPanel.notificationsLabel.setIcon(new ImageIcon(mainPanel.notificationsIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
	}
}
