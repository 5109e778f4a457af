package com.elvazo.driver;

/**
 * The algorithms a device can run, each with the name algorithms, settings and icons are keyed
 * by.
 */
public enum AlgorithmType {
	ORIENTATION_6DOF("6DoF IMU to Quaternion"),
	ORIENTATION_9DOF("9DoF IMU to Quaternion"),
	ECG_TO_HR("ECG to HR"),
	PPG_TO_HR("PPG to HR"),
	PPG_TO_HR_ADAPTIVE("PPG to HR Adaptive"),
	HRV_ECG("HRV ECG"),
	EMG("EMG"),
	ACTIVITY("Activity"),
	GAIT("Gait"),
	GYRO_ON_THE_FLY_CAL("Gyro On-The-Fly Calibration");

	private final String name;

	AlgorithmType(String name) {
		this.name = name;
	}

	/** The algorithm name, e.g. "ECG to HR". */
	public String getName() {
		return name;
	}

	/** Same as {@link #getName()}. */
	public String getValue() {
		return name;
	}
}
