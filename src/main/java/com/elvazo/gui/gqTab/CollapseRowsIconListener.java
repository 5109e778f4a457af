/*
 * Drives a small collapse icon label. Hovering swaps in the orange remove image, leaving restores
 * the grey one, and a press collapses every row of the hardware table.
 */
package com.elvazo.gui.gqTab;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class CollapseRowsIconListener extends MouseAdapter {

	private GqHardwarePanel tab;

	CollapseRowsIconListener(GqHardwarePanel tab) {
		this.tab = tab;
	}


	@Override
	public final void mouseEntered(MouseEvent mouseEvent) {

		JLabel iconLabel = (JLabel) mouseEvent.getSource();
		// Each hover rescales the panel's image to 10 by 10 pixels with smooth scaling, building a
		// new icon for every event.
		ImageIcon removeOrangeIcon = new ImageIcon(this.tab.removeOrangeImage
				.getScaledInstance(10, 10, Image.SCALE_SMOOTH));
		iconLabel.setIcon(removeOrangeIcon);
	}


	@Override
	public final void mouseExited(MouseEvent mouseEvent) {

		JLabel iconLabel = (JLabel) mouseEvent.getSource();
		ImageIcon removeGreyIcon = new ImageIcon(this.tab.removeGreyImage
				.getScaledInstance(10, 10, Image.SCALE_SMOOTH));

		iconLabel.setIcon(removeGreyIcon);
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		JLabel b = (JLabel) mouseEvent.getSource();
		this.tab.hardwareTable.collapseAll(true);
	}
}
