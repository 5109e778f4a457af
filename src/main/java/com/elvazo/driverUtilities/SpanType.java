package com.elvazo.driverUtilities;

/**
 * The model of a radio dongle; UNKNOWN until the dongle has reported it.
 */
public enum SpanType {
	UNKNOWN
}
