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
		// Opaque is set so the white background paints behind the 28x28 hover icon.
		mainPanel.labelHover.setOpaque(true);
		mainPanel.labelHover.setBackground(Color.white);
		mainPanel.labelHover.setIcon(new ImageIcon(mainPanel.labelHoverIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		// Opacity is cleared so the label goes back to a transparent background.
		mainPanel.labelHover.setOpaque(false);
		mainPanel.labelHover.setIcon(new ImageIcon(mainPanel.labelIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
	}
}
