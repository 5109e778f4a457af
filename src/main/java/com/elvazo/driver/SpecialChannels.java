/*
 * Holds shared ChannelDescriptor constants and a fixed-size list made from three of them.
 */
package com.elvazo.driver;

import com.elvazo.driverUtilities.ChannelDescriptor;

import java.util.Arrays;
import java.util.List;

public final class SpecialChannels {
	public static final ChannelDescriptor channel1004 = new ChannelDescriptor(1004, -1, -1, -1, -1, -1);
	/**
	 * Built with five arguments, where channel1004 uses six.
	 */
	public static final ChannelDescriptor channel1005 = new ChannelDescriptor(1005, -1, -1, -1, -1);
	public static final ChannelDescriptor channel1006 = new ChannelDescriptor(1006, -1, -1, -1, -1);

	/**
	 * Left out of the channels list below.
	 */
	public static final ChannelDescriptor channel1008 = new ChannelDescriptor(1008, -1, -1, -1, -1);

	public static final List channels = Arrays.asList(
			channel1004,
			channel1005,
			channel1006);
}
