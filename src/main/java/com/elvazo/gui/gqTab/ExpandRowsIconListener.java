/*
 * Drives a small expand icon label. Hovering shows the orange add image, leaving restores the grey
 * one, and a press expands the hardware table's default rows.
 */
package com.elvazo.gui.gqTab;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

final class ExpandRowsIconListener extends MouseAdapter {

	private GqHardwarePanel tab;

	ExpandRowsIconListener(GqHardwarePanel tabPanel) {
		this.tab = tabPanel;
	}

	@Override
	public final void mouseEntered(MouseEvent mouseEvent) {

		JLabel iconLabel = (JLabel) mouseEvent.getSource();
		// The image is rescaled to 10 by 10 pixels with smooth scaling on every hover, building a
		// fresh icon each time.
		ImageIcon addOrangeIcon = new ImageIcon(this.tab.addOrangeImage
				.getScaledInstance(10, 10, Image.SCALE_SMOOTH));
		iconLabel.setIcon(addOrangeIcon);
	}

	@Override
	public final void mouseExited(MouseEvent mouseEvent) {

		JLabel iconLabel = (JLabel) mouseEvent.getSource();
		ImageIcon addGreyIcon = new ImageIcon(this.tab.addGreyImage
				.getScaledInstance(10, 10, Image.SCALE_SMOOTH));
		iconLabel.setIcon(addGreyIcon);
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {

		JLabel b = (JLabel) mouseEvent.getSource();
		this.tab.hardwareTable.expandDefaultRows();
	}
}
