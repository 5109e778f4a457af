package com.elvazo.sensors.lsm303;

import com.elvazo.driver.SensorChannelNames;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.SensorDetails;

import java.util.Arrays;

/**
 * Signals of the LSM303AH: the wide-range accelerometer, as one signal for its three axes, and
 * the magnetometer.
 */
public final class Lsm303ah {
	public static final SensorDetails ACCEL_WR = signal("Accel_WR", "Wide Range Accel");
	public static final SensorDetails MAG_X = signal(SensorChannelNames.MAG_X, "Magnetometer X");
	public static final SensorDetails MAG_Y = signal(SensorChannelNames.MAG_Y, "Magnetometer Y");
	public static final SensorDetails MAG_Z = signal(SensorChannelNames.MAG_Z, "Magnetometer Z");

	private Lsm303ah() {
	}

	private static SensorDetails signal(String name, String label) {
		return new SensorDetails(name, label, Arrays.asList(CalibrationMode.CAL, CalibrationMode.UNCAL));
	}
}
