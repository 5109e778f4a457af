/*
 * Swaps the tooltip label's icon on hover and exit, with both icons scaled to 28 by 28. While the
 * static tooltip window is visible, hovering clears the label's tooltip text.
 */
package com.elvazo.gui;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

final class TooltipHoverListener extends MouseAdapter {
	private MainWindow mainPanel;
			
	TooltipHoverListener(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {			
		mainPanel.tooltipLabel.setIcon(new ImageIcon(mainPanel.tooltipHoverIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
		//clear the tooltip text while the tooltip window is showing
		if(MainWindow.tooltipWindow.isVisible())
			mainPanel.tooltipLabel.setToolTipText("");
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		// Only exit sets the label transparent; entering does not make it opaque.
		mainPanel.tooltipLabel.setOpaque(false);
		mainPanel.tooltipLabel.setIcon(new ImageIcon(mainPanel.tooltipIcon.getScaledInstance(28, 28, Image.SCALE_SMOOTH)));
	}
}
