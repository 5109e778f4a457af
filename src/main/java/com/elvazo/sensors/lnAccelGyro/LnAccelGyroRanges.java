package com.elvazo.sensors.lnAccelGyro;

/**
 * Full-scale ranges of the combined low-noise accelerometer and gyroscope, smallest first.
 */
public final class LnAccelGyroRanges {
	public static final String[] lnAccelRanges = { "±2g", "±4g", "±8g", "±16g" };
	public static final String[] gyroRanges = { "±125dps", "±250dps", "±500dps", "±1000dps", "±2000dps", "±4000dps" };

	private LnAccelGyroRanges() {
	}
}
