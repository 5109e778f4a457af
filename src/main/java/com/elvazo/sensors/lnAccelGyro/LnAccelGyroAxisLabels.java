package com.elvazo.sensors.lnAccelGyro;

import com.elvazo.driver.SensorChannelNames;

/**
 * Channel names of the axes of the combined low-noise accelerometer and gyroscope; they are the
 * names the separate sensors' channels have.
 */
public final class LnAccelGyroAxisLabels {
	public static final String lnAccelX = SensorChannelNames.ACCEL_LN_X;
	public static final String lnAccelY = SensorChannelNames.ACCEL_LN_Y;
	public static final String lnAccelZ = SensorChannelNames.ACCEL_LN_Z;
	public static final String gyroX = SensorChannelNames.GYRO_X;
	public static final String gyroY = SensorChannelNames.GYRO_Y;
	public static final String gyroZ = SensorChannelNames.GYRO_Z;

	private LnAccelGyroAxisLabels() {
	}
}
