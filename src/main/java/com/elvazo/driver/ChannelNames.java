package com.elvazo.driver;

/**
 * Channels that channel lists of data read back from files put first and last.
 */
public final class ChannelNames {
	/** The plot time of data read back from files. */
	public static final String FIRST_CHANNEL = "System_Timestamp_Plot";
	/** The battery voltage. */
	public static final String LAST_CHANNEL = "Battery";

	private ChannelNames() {
	}
}
