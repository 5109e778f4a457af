package com.elvazo.sensors.magnetometer;

/**
 * Full-scale ranges of the alternative magnetometer (LIS3MDL), smallest first.
 */
public final class MagAltRanges {
	public static final String[] ranges = { "±4Ga", "±8Ga", "±12Ga", "±16Ga" };

	private MagAltRanges() {
	}
}
