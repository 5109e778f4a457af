package com.elvazo.sensors;

/**
 * Channel names of generic three-axis data and of the heart rate derived from PPG. The axis
 * names are the same strings as {@link com.elvazo.driver.SensorChannel#X_AXIS} and its siblings.
 */
public final class SensorChannels {
	public static final String AXIS_X = "Axis_X";
	public static final String AXIS_Y = "Axis_Y";
	public static final String AXIS_Z = "Axis_Z";
	/** Heart rate derived from a PPG channel. */
	public static final String DERIVED_CHANNEL_NAME = "PPGtoHR";

	private SensorChannels() {
	}
}
