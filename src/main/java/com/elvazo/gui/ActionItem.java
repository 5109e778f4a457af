package com.elvazo.gui;

import javax.swing.ImageIcon;

/**
 * An action offered as an icon button or menu entry: its label (also its action command), the
 * icon shown normally and on hover, and its tooltip.
 */
public class ActionItem {
	public String label;
	public ImageIcon icon;
	public ImageIcon hoverIcon;
	public String tooltip;

	public ActionItem(String label, ImageIcon icon, ImageIcon hoverIcon, String tooltip) {
		this.label = label;
		this.icon = icon;
		this.hoverIcon = hoverIcon;
		this.tooltip = tooltip;
	}
}
