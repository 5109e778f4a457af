package com.elvazo.sensors.magnetometer;

/**
 * Full-scale range of the main magnetometer, which has one.
 */
public final class MagRanges {
	public static final String[] ranges = { "±49.152Ga" };

	private MagRanges() {
	}
}
