/*
 * Gives the low-noise accelerometer's X, Y and Z channel names of SensorChannelNames under short
 * field names, the same strings LnAccelSensor's axis signals carry.
 */
package com.elvazo.sensors.lnAccel;

import com.elvazo.driver.SensorChannelNames;

/**
 * Channel names of the low-noise accelerometer's axes.
 */
public final class LnAccelAxisLabels {
	public static final String lnAccelX = SensorChannelNames.ACCEL_LN_X;
	public static final String lnAccelY = SensorChannelNames.ACCEL_LN_Y;
	public static final String lnAccelZ = SensorChannelNames.ACCEL_LN_Z;

	private LnAccelAxisLabels() {
	}
}
