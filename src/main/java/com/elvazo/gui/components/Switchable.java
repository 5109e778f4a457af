package com.elvazo.gui.components;

/**
 * Something an {@link OnOffMenu} switches on or off: the menu calls {@link #setActive(boolean)}
 * with the operator's choice.
 */
public abstract class Switchable {

	/**
	 * @param active true when the operator chose "On", false for "Off"
	 */
	public abstract void setActive(boolean active);
}
