package com.elvazo.algorithms.gyro;

import com.elvazo.algorithms.calibration2.DeviceAlgorithm;

/**
 * The on-the-fly gyroscope calibration as a device's algorithms name it.
 */
public final class GyroCalibrationAlgorithm {

	/** Name of the on-the-fly gyroscope calibration on a device. */
	public static final String GYRO_ON_THE_FLY_CAL = DeviceAlgorithm.GYRO_ENTRY.name;

	private GyroCalibrationAlgorithm() {
	}
}
