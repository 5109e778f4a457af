package com.elvazo.sensors.magnetometer;

import com.elvazo.driver.SensorChannelNames;

/**
 * Channel names of the magnetometer's axes.
 */
public final class MagAxisLabels {
	public static final String magX = SensorChannelNames.MAG_X;
	public static final String magY = SensorChannelNames.MAG_Y;
	public static final String magZ = SensorChannelNames.MAG_Z;

	private MagAxisLabels() {
	}
}
