/*
 * Builds the low-noise accelerometer's three axis signals once, as the class loads, each named by
 * its SensorChannelNames channel and offered calibrated and uncalibrated.
 */
package com.elvazo.sensors.accel;

import com.elvazo.driver.SensorChannelNames;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.SensorDetails;

import java.util.Arrays;

/**
 * The low-noise accelerometer's axis signals on boards with the MPU9150.
 */
public final class LnAccelSensor {
	public static final SensorDetails ACCEL_LN_X = axis(SensorChannelNames.ACCEL_LN_X, "Low Noise Accel X");
	public static final SensorDetails ACCEL_LN_Y = axis(SensorChannelNames.ACCEL_LN_Y, "Low Noise Accel Y");
	public static final SensorDetails ACCEL_LN_Z = axis(SensorChannelNames.ACCEL_LN_Z, "Low Noise Accel Z");

	private LnAccelSensor() {
	}

	/**
	 * Shared by the three axes, so each gets the same modes, CAL then UNCAL; only name and label
	 * differ.
	 */
	private static SensorDetails axis(String name, String label) {
		return new SensorDetails(name, label, Arrays.asList(CalibrationMode.CAL, CalibrationMode.UNCAL));
	}
}
