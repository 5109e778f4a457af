package com.elvazo.sensors.wrAccelMag;

import com.elvazo.driver.SensorChannelNames;

/**
 * Channel names of the axes of the combined wide-range accelerometer and magnetometer; they are
 * the names the separate sensors' channels have.
 */
public final class WrAccelMagAxisLabels {
	public static final String wrAccelX = SensorChannelNames.ACCEL_WR_X;
	public static final String wrAccelY = SensorChannelNames.ACCEL_WR_Y;
	public static final String wrAccelZ = SensorChannelNames.ACCEL_WR_Z;
	public static final String magX = SensorChannelNames.MAG_X;
	public static final String magY = SensorChannelNames.MAG_Y;
	public static final String magZ = SensorChannelNames.MAG_Z;

	private WrAccelMagAxisLabels() {
	}
}
