/*
 * Switches an info icon label between an orange image while the pointer is over it and a grey one
 * after it leaves.
 */
package com.elvazo.plot;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class IconHoverListener extends MouseAdapter {
	private PlotFrame owner;
	private JLabel iconLabel;
	
	IconHoverListener(PlotFrame owner, JLabel iconLabel) {
		this.owner = owner;
		this.iconLabel = iconLabel;
	}
	
	@Override
	public final void mouseExited(MouseEvent arg0) {
		// Icons are rescaled to 12 by 12 on each hover change.
		iconLabel.setIcon(new ImageIcon(PlotFrame.infoGreyImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
	}

	@Override
	public final void mouseEntered(MouseEvent arg0) {
		// A new 12 by 12 scaled copy is made on each enter as well, so the shared images keep
		// their own size.
		iconLabel.setIcon(new ImageIcon(PlotFrame.infoOrangeImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
	}

}
