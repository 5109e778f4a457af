package com.elvazo.sensors.mpu;

import com.elvazo.driver.SensorChannelNames;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.SensorDetails;

import java.util.Arrays;

/**
 * Gyroscope signals of the MPU9250.
 */
public final class Mpu9250 {
	public static final SensorDetails GYRO_X = signal(SensorChannelNames.GYRO_X, "Gyroscope X");
	public static final SensorDetails GYRO_Y = signal(SensorChannelNames.GYRO_Y, "Gyroscope Y");
	public static final SensorDetails GYRO_Z = signal(SensorChannelNames.GYRO_Z, "Gyroscope Z");

	private Mpu9250() {
	}

	private static SensorDetails signal(String name, String label) {
		return new SensorDetails(name, label, Arrays.asList(CalibrationMode.CAL, CalibrationMode.UNCAL));
	}
}
