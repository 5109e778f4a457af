/*
 * Pairs a display name with an AWT colour; both are set in the constructor, and the class offers
 * only getters.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.Color;

public final class NamedColor {
	private String name;
	private Color color;

	public NamedColor(String name, Color color) {
		this.name = name;
		this.color = color;
	}

	public final Color getColor() {
		return color;
	}

	public final String getName() {
		return name;
	}

}
