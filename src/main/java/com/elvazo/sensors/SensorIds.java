package com.elvazo.sensors;

/**
 * Ids under which a device's sensor map holds its sensors.
 */
public final class SensorIds {
	/** The ExG sensor (two ADS1292R chips); its id is that of the first ExG channel. */
	public static final Integer EXG = 100;

	private SensorIds() {
	}
}
