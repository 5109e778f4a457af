package com.elvazo.gui;

import javax.swing.ImageIcon;

/**
 * A start or stop streaming button of the live data panel: its label (also its action command), the icon
 * shown normally and on hover, and its tooltip.
 */
public class StreamButton extends IconButtonItem {

	public StreamButton(String label, ImageIcon icon, ImageIcon hoverIcon, String tooltip) {
		super(label, icon, hoverIcon, tooltip);
	}
}
