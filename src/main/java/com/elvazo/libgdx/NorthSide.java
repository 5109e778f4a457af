/*
 * Screen side for the north label; None hides it.
 */
package com.elvazo.libgdx;

public enum NorthSide {
	Top,
	Down,
	Left,
	Right,
	None,
}
