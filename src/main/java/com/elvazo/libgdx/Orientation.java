/*
 * Six fixed model orientations, one per signed axis, each carrying a short label.
 */
package com.elvazo.libgdx;

public enum Orientation {

	X_POSITIVE("x+"),	
	X_NEGATIVE("x-"),	
	Y_POSITIVE("y+"),	
	Y_NEGATIVE("y-"),	
	Z_POSITIVE("z+"),	
	Z_NEGATIVE("z-");	
		
	private final String label;
	
	private Orientation(String label) {
		this.label = label;
	}
	
}
