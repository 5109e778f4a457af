package com.elvazo.driverUtilities;

/**
 * The model of a radio dongle; UNKNOWN until the dongle has reported it.
 */
public enum SpanType {
	UNKNOWN;

	/** True for a model the software works with: any model the dongle has reported. */
	public boolean isSupported() {
		return this != UNKNOWN;
	}
}
