package com.elvazo.gui;

import javax.swing.ImageIcon;

/**
 * An action shown as an entry of an icon pop-up menu.
 */
public class IconMenuItem extends ActionItem {

	public IconMenuItem(String label, ImageIcon icon, ImageIcon hoverIcon, String tooltip) {
		super(label, icon, hoverIcon, tooltip);
	}
}
