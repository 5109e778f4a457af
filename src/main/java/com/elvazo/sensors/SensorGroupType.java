package com.elvazo.sensors;

import com.elvazo.driverUtilities.ConfigValue;

/**
 * Defaults of a group of channels plotted together.
 */
public final class SensorGroupType {
	/** The value a group stands for until it is given one. */
	public static final ConfigValue DEFAULT_CHANNEL = SensorType.DEFAULT_CHANNEL;

	private SensorGroupType() {
	}
}
