package com.elvazo.sensors;

import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.Arrays;

/**
 * Values that every data source carries whatever its sensors: its timestamps, its event marker
 * and the channel plots show by default. Not to be confused with
 * {@link com.elvazo.driver.SensorType}, the kinds of sensor a device has.
 */
public final class SensorType {
	/** Sample time, in milliseconds. */
	public static final ConfigValue TIMESTAMP = new ConfigValue(SensorChannel.TIMESTAMP, "Timestamp", "ms",
			Arrays.asList(CalibrationMode.CAL, CalibrationMode.UNCAL));
	/** Time of the host computer when the sample arrived, in milliseconds since the epoch. */
	public static final ConfigValue SYSTEM_TIMESTAMP = new ConfigValue(SensorChannel.SYSTEM_TIMESTAMP, "System Timestamp", "ms",
			Arrays.asList(CalibrationMode.CAL));
	/** Id of the event marker active at the sample; -1 when none is. */
	public static final ConfigValue EVENT_MARKER = new ConfigValue(SensorChannel.EVENT_MARKER_ID, "Event Marker", "no_units",
			Arrays.asList(CalibrationMode.CAL));
	/** The channel plots show when none is chosen. */
	public static final ConfigValue DEFAULT_CHANNEL = TIMESTAMP;

	/** Same as {@link #TIMESTAMP}. */
	public static final ConfigValue timestamp = TIMESTAMP;
	/** Same as {@link #SYSTEM_TIMESTAMP}. */
	public static final ConfigValue systemTimestamp = SYSTEM_TIMESTAMP;
	/** Same as {@link #EVENT_MARKER}. */
	public static final ConfigValue eventMarker = EVENT_MARKER;
	/** Same as {@link #DEFAULT_CHANNEL}. */
	public static final ConfigValue defaultConfigValue = DEFAULT_CHANNEL;

	private SensorType() {
	}
}
