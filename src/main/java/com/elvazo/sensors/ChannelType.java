package com.elvazo.sensors;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.Arrays;

/**
 * The time channels of a data set that carries no sensor samples, such as the event markers:
 * its timestamp and the timestamp its plot is drawn against.
 */
public final class ChannelType {
	public static final ConfigValue TIMESTAMP = SensorType.SYSTEM_TIMESTAMP;
	public static final ConfigValue PLOT_TIMESTAMP = new ConfigValue("System_Timestamp_Plot", "System Timestamp Plot",
			"ms", Arrays.asList(CalibrationMode.CAL));

	private ChannelType() {
	}
}
