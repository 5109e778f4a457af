package com.elvazo.verisense.constants;

/**
 * Name, format and unit of the channel a Verisense sensor's default algorithm reads.
 */
public final class ChannelLabels {
	public static final String NAME = "Verisense_Default";
	public static final String FORMAT = "CAL";
	public static final String UNITS = "no_units";

	private ChannelLabels() {
	}
}
