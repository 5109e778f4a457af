/*
 * Gives the twelve PPG channel names of PpgChannelNames a second set of field names; each field
 * holds the very same string, so a check against either set matches.
 */
package com.elvazo.sensors;

/**
 * The PPG channel names of {@link PpgChannelNames}, under the names the algorithm checks use.
 */
public final class PpgChannel {
	/**
	 * Channels 1 to 12 in order; a new PPG channel needs a field both here and in PpgChannelNames
	 * to keep the two lists in step.
	 */
	public static final String ppgChannel1 = PpgChannelNames.PPG_CHANNEL_1;
	public static final String ppgChannel2 = PpgChannelNames.PPG_CHANNEL_2;
	public static final String ppgChannel3 = PpgChannelNames.PPG_CHANNEL_3;
	public static final String ppgChannel4 = PpgChannelNames.PPG_CHANNEL_4;
	public static final String ppgChannel5 = PpgChannelNames.PPG_CHANNEL_5;
	public static final String ppgChannel6 = PpgChannelNames.PPG_CHANNEL_6;
	public static final String ppgChannel7 = PpgChannelNames.PPG_CHANNEL_7;
	public static final String ppgChannel8 = PpgChannelNames.PPG_CHANNEL_8;
	public static final String ppgChannel9 = PpgChannelNames.PPG_CHANNEL_9;
	public static final String ppgChannel10 = PpgChannelNames.PPG_CHANNEL_10;
	public static final String ppgChannel11 = PpgChannelNames.PPG_CHANNEL_11;
	public static final String ppgChannel12 = PpgChannelNames.PPG_CHANNEL_12;

	private PpgChannel() {
	}
}
