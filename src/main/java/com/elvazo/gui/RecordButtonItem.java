package com.elvazo.gui;

import javax.swing.ImageIcon;

/**
 * A start or stop recording button of the live data panel: its label (also its action command), the icon
 * shown normally and on hover, and its tooltip.
 */
public class RecordButtonItem extends IconButtonItem {

	public RecordButtonItem(String label, ImageIcon icon, ImageIcon hoverIcon, String tooltip) {
		super(label, icon, hoverIcon, tooltip);
	}
}
