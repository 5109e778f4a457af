package com.elvazo.sensors.wrAccelMag;

/**
 * Full-scale ranges of the combined wide-range accelerometer and magnetometer's accelerometer
 * (LSM303), smallest first.
 */
public final class WrAccelMagRanges {
	public static final String[] wrAccelRanges = { "±2g", "±4g", "±8g", "±16g" };

	private WrAccelMagRanges() {
	}
}
