package com.elvazo.driverUtilities;

/**
 * Separators of values in exported text.
 */
public enum Delimiter {
	COMMA(",");

	public final String value;

	Delimiter(String value) {
		this.value = value;
	}
}
