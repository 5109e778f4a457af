package com.elvazo.gui;

import javax.swing.ImageIcon;

/**
 * An action shown as an icon button.
 */
public class IconButtonItem extends ActionItem {

	public IconButtonItem(String label, ImageIcon icon, ImageIcon hoverIcon, String tooltip) {
		super(label, icon, hoverIcon, tooltip);
	}
}
