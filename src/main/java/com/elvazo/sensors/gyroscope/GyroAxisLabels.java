/*
 * Gives the gyroscope's X, Y and Z channel names of SensorChannelNames under short field names;
 * the strings are the same.
 */
package com.elvazo.sensors.gyroscope;

import com.elvazo.driver.SensorChannelNames;

/**
 * Channel names of the gyroscope's axes.
 */
public final class GyroAxisLabels {
	public static final String gyroX = SensorChannelNames.GYRO_X;
	public static final String gyroY = SensorChannelNames.GYRO_Y;
	public static final String gyroZ = SensorChannelNames.GYRO_Z;

	private GyroAxisLabels() {
	}
}
