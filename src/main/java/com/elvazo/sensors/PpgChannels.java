/*
 * Exposes PPG channels 1 to 6 of PpgChannelNames under the same field names; channels 7 to 12 have
 * no field here.
 */
package com.elvazo.sensors;

/**
 * The first six PPG channel names of {@link PpgChannelNames}.
 */
public final class PpgChannels {
	/**
	 * Each value is the PpgChannelNames string itself, e.g. "PPG_Channel_1".
	 */
	public static final String PPG_CHANNEL_1 = PpgChannelNames.PPG_CHANNEL_1;
	public static final String PPG_CHANNEL_2 = PpgChannelNames.PPG_CHANNEL_2;
	public static final String PPG_CHANNEL_3 = PpgChannelNames.PPG_CHANNEL_3;
	public static final String PPG_CHANNEL_4 = PpgChannelNames.PPG_CHANNEL_4;
	public static final String PPG_CHANNEL_5 = PpgChannelNames.PPG_CHANNEL_5;
	public static final String PPG_CHANNEL_6 = PpgChannelNames.PPG_CHANNEL_6;

	private PpgChannels() {
	}
}
