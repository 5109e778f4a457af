/*
 * Screen side for the button label; None hides it.
 */
package com.elvazo.libgdx;

public enum ButtonSide {	
	Top,
	Down,
	Left,
	Right,
	None,
}
