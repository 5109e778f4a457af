/*
 * Six spin directions, one per signed axis, each with a short label.
 */
package com.elvazo.libgdx;

public enum SpinAxis {

	X_POSITIVE("x+"),	
	X_NEGATIVE("x-"),	
	Y_POSITIVE("y+"),	
	Y_NEGATIVE("y-"),	
	Z_POSITIVE("z+"),	
	Z_NEGATIVE("z-");	
		
	private final String label;
	
	private SpinAxis(String label) {
		this.label = label;
	}
	
}
