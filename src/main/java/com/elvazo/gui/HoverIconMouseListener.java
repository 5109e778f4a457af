/*
 * Swaps a label's info icon to orange while the mouse is over it and back to grey when it leaves.
 * Each swap builds a new 12x12 smooth-scaled icon from PlotFrame's images.
 */
package com.elvazo.gui;

import com.elvazo.plot.PlotFrame;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class HoverIconMouseListener extends MouseAdapter {
	private JLabel iconLabel;
	private PlotPopupMenu owner;

	HoverIconMouseListener(PlotPopupMenu p, JLabel i) {
		this.owner = p;
		this.iconLabel = i;
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		iconLabel.setIcon(new ImageIcon(PlotFrame.infoGreyImage
				.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		iconLabel.setIcon(new ImageIcon(PlotFrame.infoOrangeImage
				.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
	}
	
}
