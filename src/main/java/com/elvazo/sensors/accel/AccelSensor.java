package com.elvazo.sensors.accel;

import com.elvazo.driver.SensorChannel;

/**
 * Channels an accelerometer calibration reads when it is given none: the low-noise
 * accelerometer's axes.
 */
public final class AccelSensor {
	public static final String ACCEL_X = SensorChannel.ACCEL_X;
	public static final String ACCEL_Y = SensorChannel.ACCEL_Y;
	public static final String ACCEL_Z = SensorChannel.ACCEL_Z;

	private AccelSensor() {
	}
}
