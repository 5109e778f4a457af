package com.elvazo.sensors.gyroscope;

/**
 * Full-scale ranges of the MPU9150/MPU9250 gyroscope, smallest first.
 */
public final class GyroRanges {
	public static final String[] ranges = { "±250dps", "±500dps", "±1000dps", "±2000dps" };

	private GyroRanges() {
	}
}
