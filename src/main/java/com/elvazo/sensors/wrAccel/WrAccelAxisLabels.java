package com.elvazo.sensors.wrAccel;

import com.elvazo.driver.SensorChannelNames;

/**
 * Channel names of the wide-range accelerometer's axes.
 */
public final class WrAccelAxisLabels {
	public static final String wrAccelX = SensorChannelNames.ACCEL_WR_X;
	public static final String wrAccelY = SensorChannelNames.ACCEL_WR_Y;
	public static final String wrAccelZ = SensorChannelNames.ACCEL_WR_Z;

	private WrAccelAxisLabels() {
	}
}
