/*
 * Highlights the live data card label on hover with an opaque white background, the app hover
 * colour and a hover icon scaled to 18 by 24, and undoes this on exit unless that card is active.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import com.elvazo.consensys.common.AppConstants;

final class CardHoverListener extends MouseAdapter {
	private MainWindow mainPanel;
	
	CardHoverListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		mainPanel.liveDataCardLabel.setOpaque(true);
		mainPanel.liveDataCardLabel.setBackground(Color.white);
		mainPanel.liveDataCardLabel.setForeground(AppConstants.hoverColor);
		mainPanel.liveDataCardLabel.setIcon(new ImageIcon(mainPanel.liveDataCardIconHover.getScaledInstance(18, 24, Image.SCALE_SMOOTH)));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		// While activeCardName is "Live Data Card" the highlight stays after the pointer leaves,
		// so the selected card remains marked; activeCardName must not be null here.
		if(!mainPanel.activeCardName.equals("Live Data Card")) {
			mainPanel.liveDataCardLabel.setOpaque(false);
			mainPanel.liveDataCardLabel.setForeground(Color.black);
			mainPanel.liveDataCardLabel.setIcon(new ImageIcon(mainPanel.liveDataCardIcon.getScaledInstance(18, 24, Image.SCALE_SMOOTH)));
		}
	}
}
