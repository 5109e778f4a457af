package com.elvazo.gui;

import javax.swing.ImageIcon;

/**
 * An option shown as an icon button of an option bar.
 */
public class OptionItem extends ActionItem {

	public OptionItem(String label, ImageIcon icon, ImageIcon hoverIcon, String tooltip) {
		super(label, icon, hoverIcon, tooltip);
	}
}
