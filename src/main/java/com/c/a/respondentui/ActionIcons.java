package com.c.a.respondentui;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * The icons shared by the study views' add, edit and delete buttons, grey for normal and orange
 * for hover.
 */
final class ActionIcons {

	static final ImageIcon deleteGrey = load("/delete_light_grey.png");
	static final ImageIcon deleteOrange = load("/delete_orange.png");
	static final ImageIcon editGrey = load("/edit grey.png");
	static final ImageIcon editOrange = load("/edit orange.png");
	static final ImageIcon addPlotGrey = load("/add plot grey.png");
	static final ImageIcon addPlotOrange = load("/add plot orange.png");

	private ActionIcons() {
	}

	private static ImageIcon load(String name) {
		return new ImageIcon(new ImageIcon(ActionIcons.class.getResource(name)).getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH));
	}
}
