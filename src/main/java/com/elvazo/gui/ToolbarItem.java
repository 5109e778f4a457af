package com.elvazo.gui;

import javax.swing.ImageIcon;

/**
 * A toolbar entry of the live data panel: its label (also its action command), the icon
 * shown normally and on hover, and its tooltip.
 */
public class ToolbarItem extends IconButtonItem {

	public ToolbarItem(String label, ImageIcon icon, ImageIcon hoverIcon, String tooltip) {
		super(label, icon, hoverIcon, tooltip);
	}
}
