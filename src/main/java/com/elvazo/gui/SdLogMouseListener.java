package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Selects the SD log firmware card of the firmware panel when its icon is pressed, when that firmware is available: the SD log card turns orange, the LogAndStream card grey, and the selection becomes the SD log firmware. The card's icon is outlined while the mouse is over it.
 */
final class SdLogMouseListener extends MouseAdapter {
	private final LabelPanel panel;

	SdLogMouseListener(LabelPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		((JComponent) e.getSource()).setBorder(BootstrapRepository.selectedBorder);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		((JComponent) e.getSource()).setBorder(BootstrapRepository.unselectedBorder);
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
