package com.elvazo.sensors.wrAccel;

/**
 * Full-scale ranges of the wide-range accelerometer, smallest first.
 */
public final class WrAccelRanges {
	public static final String[] ranges = { "±2g", "±4g", "±8g", "±16g" };

	private WrAccelRanges() {
	}
}
