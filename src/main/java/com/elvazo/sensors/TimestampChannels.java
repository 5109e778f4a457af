package com.elvazo.sensors;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.SensorDetails;

import java.util.Arrays;

/**
 * The timestamp signal that processing stages take their sample times from.
 */
public final class TimestampChannels {
	public static final SensorDetails TIMESTAMP = new SensorDetails(SensorType.TIMESTAMP.name,
			SensorType.TIMESTAMP.label, Arrays.asList(CalibrationMode.CAL, CalibrationMode.UNCAL));

	private TimestampChannels() {
	}
}
