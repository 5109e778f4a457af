package com.elvazo.sensors.highGAccel;

/**
 * Channel names of the high-g accelerometer's axes.
 */
public final class HighGAccelAxisLabels {
	public static final String highGAccelX = "Accel_HighG_X";
	public static final String highGAccelY = "Accel_HighG_Y";
	public static final String highGAccelZ = "Accel_HighG_Z";

	private HighGAccelAxisLabels() {
	}
}
