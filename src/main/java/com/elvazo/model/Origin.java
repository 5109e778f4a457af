/*
 * Two constants with no fields or behaviour beyond the constants.
 */
package com.elvazo.model;

public enum Origin {
	
	CONSENSYS, 
	GQ
}
