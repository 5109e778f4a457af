/*
 * Creates shared ChannelDescriptor instances once and exposes fixed lists built from them. The
 * lists hold the same objects, so one descriptor can appear in several lists at once.
 */
package com.elvazo.driver;

import com.elvazo.driverUtilities.ChannelDescriptor;

import java.util.Arrays;
import java.util.List;

public final class SensorChannelSets {

	private static ChannelDescriptor channel64 = new ChannelDescriptor(64, -1, -1, -1, -1, -1);
	private static ChannelDescriptor channel61 = new ChannelDescriptor(61, -1, -1, -1, -1, -1);
	private static ChannelDescriptor channel62 = new ChannelDescriptor(62, -1, -1, -1, -1, -1);
	/**
	 * The two 63 descriptors differ only in their last argument, 0 versus 1.
	 */
	private static ChannelDescriptor channel63First = new ChannelDescriptor(63, -1, -1, -1, -1, 63, 0);
	private static ChannelDescriptor channel63Second = new ChannelDescriptor(63, -1, -1, -1, -1, 63, 1);
	private static ChannelDescriptor channel68 = new ChannelDescriptor(68, -1, -1, -1, -1, -1);

	/**
	 * Arrays.asList returns fixed-size lists, so add or remove throws
	 * UnsupportedOperationException, and the raw List type accepts any element.
	 */
	public static final List allChannels = Arrays.asList(channel64, channel61, channel63First, channel63Second, channel62, channel68);
	
	public static final List baseChannels = Arrays.asList(channel64, channel61, channel63First, channel63Second, channel62);
	public static final List primaryChannel63List = Arrays.asList(channel63First);
	public static final List specialChannels = Arrays.asList(channel64, channel63Second, channel68);
	/**
	 * Holds the same six descriptors in the same order as allChannels, but as a separate list
	 * object.
	 */
	public static final List allChannelsAlt = Arrays.asList(channel64, channel61, channel63First, channel63Second, channel62, channel68);
	public static final List pairedChannels = Arrays.asList(channel62, channel68);
}
