/*
 * Holder for one instruction step: a title, an icon and a description. The constructor sets them,
 * getters read them, and the constructor takes the icon between the two strings.
 */
package com.elvazo.gui;

import javax.swing.ImageIcon;

public final class StepInfo{
	private String title;
	private String description;
	private ImageIcon icon;

	public StepInfo(String title, ImageIcon icon, String description) {
		this.title = title;
		this.description = description;
		this.icon = icon;
	}

	public final String getTitle() {
		return this.title;
	}

	public final ImageIcon getIcon() {
		return this.icon;
	}

	public final String getDescription() {
		return this.description;
	}
}
