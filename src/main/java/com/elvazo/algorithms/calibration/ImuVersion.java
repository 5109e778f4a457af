package com.elvazo.algorithms.calibration;

/**
 * Generation of a device's inertial sensors, which decides the magnetometer's axes.
 */
public enum ImuVersion {
	/** Older boards: the magnetometer's x and y axes are swapped against the accelerometer's. */
	SHIMMER3_OLD_IMU,
	/** Newer boards: the magnetometer's axes match the accelerometer's. */
	SHIMMER3_NEW_IMU,
	/** Revised boards: the magnetometer's axes match the accelerometer's. */
	SHIMMER3R
}
