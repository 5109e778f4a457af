/*
 * Highlights the GQ card label on hover with an opaque white background, the app hover colour and
 * a hover icon scaled to 30 by 30, and undoes this on exit unless that card is active.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import com.elvazo.consensys.common.AppConstants;

final class GqCardHoverListener extends MouseAdapter {
	private MainWindow mainPanel;
	
	GqCardHoverListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		mainPanel.gqCardLabel.setOpaque(true);
		mainPanel.gqCardLabel.setBackground(Color.white);
		mainPanel.gqCardLabel.setForeground(AppConstants.hoverColor);
		mainPanel.gqCardLabel.setIcon(new ImageIcon(mainPanel.gqCardIconHover.getScaledInstance(30, 30, Image.SCALE_SMOOTH)));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		// While activeCardName is "GQ Card" the highlight stays after the pointer leaves;
		// activeCardName must not be null here.
		if(!mainPanel.activeCardName.equals("GQ Card")) {
			mainPanel.gqCardLabel.setOpaque(false);
			mainPanel.gqCardLabel.setForeground(Color.black);
			mainPanel.gqCardLabel.setIcon(new ImageIcon(mainPanel.gqCardIcon.getScaledInstance(30, 30, Image.SCALE_SMOOTH)));
		}
	}
}
