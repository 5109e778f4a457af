package com.elvazo.sensors.lsm303;

import com.elvazo.driver.SensorChannelNames;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.SensorDetails;

import java.util.Arrays;

/**
 * Signals of the LSM303DLHC: the wide-range accelerometer and the magnetometer.
 */
public final class Lsm303dlhc {
	public static final SensorDetails ACCEL_WR_X = signal(SensorChannelNames.ACCEL_WR_X, "Wide Range Accel X");
	public static final SensorDetails ACCEL_WR_Y = signal(SensorChannelNames.ACCEL_WR_Y, "Wide Range Accel Y");
	public static final SensorDetails ACCEL_WR_Z = signal(SensorChannelNames.ACCEL_WR_Z, "Wide Range Accel Z");
	public static final SensorDetails MAG_X = signal(SensorChannelNames.MAG_X, "Magnetometer X");
	public static final SensorDetails MAG_Y = signal(SensorChannelNames.MAG_Y, "Magnetometer Y");
	public static final SensorDetails MAG_Z = signal(SensorChannelNames.MAG_Z, "Magnetometer Z");

	private Lsm303dlhc() {
	}

	private static SensorDetails signal(String name, String label) {
		return new SensorDetails(name, label, Arrays.asList(CalibrationMode.CAL, CalibrationMode.UNCAL));
	}
}
