/*
 * Chooses whether LevelMeter stacks its segments in a row or a column.
 */
package com.elvazo.gui.components;

public enum Orientation {
	HORIZONTAL, VERTICAL 
}
