package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * Selects the SD log firmware card of the firmware panel when its icon is pressed, when that firmware is available: the SD log card turns orange, the LogAndStream card grey, and the selection becomes the SD log firmware. The card's icon is outlined while the mouse is over it.
 */
final class SdLogMouseListener extends CardIconHoverListener {

	SdLogMouseListener(LabelPanel panel) {
		super(panel);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (!panel.sdLogLabel.getText().contains("N/A")) {
			panel.sdLogIcon.setIcon(new ImageIcon(panel.sdOrangeImage));
			panel.sdLogIcon.setBackground(Color.white);
			panel.logAndStreamIcon.setIcon(new ImageIcon(panel.logAndStreamGreyImage));
			panel.logAndStreamIcon.setBackground(Color.lightGray);
			panel.selectedDevice = panel.lastDevice;
		}
	}
}
