/*
 * Defines the twelve PPG channel name strings that PpgChannel and PpgChannels copy; each is
 * "PPG_Channel_" followed by its number, 1 to 12.
 */
package com.elvazo.sensors;

/**
 * Names of the channels a PPG signal can be recorded on.
 */
public final class PpgChannelNames {
	/**
	 * The copies refer to these constants, so a change here reaches them, though Java inlines
	 * string constants and the classes using them must be recompiled.
	 */
	public static final String PPG_CHANNEL_1 = "PPG_Channel_1";
	public static final String PPG_CHANNEL_2 = "PPG_Channel_2";
	public static final String PPG_CHANNEL_3 = "PPG_Channel_3";
	public static final String PPG_CHANNEL_4 = "PPG_Channel_4";
	public static final String PPG_CHANNEL_5 = "PPG_Channel_5";
	public static final String PPG_CHANNEL_6 = "PPG_Channel_6";
	public static final String PPG_CHANNEL_7 = "PPG_Channel_7";
	public static final String PPG_CHANNEL_8 = "PPG_Channel_8";
	public static final String PPG_CHANNEL_9 = "PPG_Channel_9";
	public static final String PPG_CHANNEL_10 = "PPG_Channel_10";
	public static final String PPG_CHANNEL_11 = "PPG_Channel_11";
	public static final String PPG_CHANNEL_12 = "PPG_Channel_12";

	private PpgChannelNames() {
	}
}
