package com.elvazo.sensors;

/**
 * Options of an ExG channel's programmable gain, labelled by gain, in the order of the chip's
 * gain codes (code 0 is gain 6, the chip's default).
 */
public final class ExgSensorOptions {
	public static final String[] optionLabels = { "6", "1", "2", "3", "4", "8", "12" };

	private ExgSensorOptions() {
	}
}
