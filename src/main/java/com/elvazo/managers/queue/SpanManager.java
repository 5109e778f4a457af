package com.elvazo.managers.queue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages the SPAN radios of the 802.15.4 network. It holds the radio channels saved in the
 * settings file and whether received packets are logged for debugging.
 */
public class SpanManager {

	private static List<Integer> channels = new ArrayList<Integer>();
	private static boolean debugModeReception = false;

	/**
	 * Sets the radio channels in use, as read from the settings file.
	 */
	public static void setChannels(List<Integer> channelList) {
		channels = new ArrayList<Integer>(channelList);
	}

	/**
	 * @return the radio channels in use, in the order they were set
	 */
	public static List<Integer> getChannels() {
		return Collections.unmodifiableList(channels);
	}

	/**
	 * Turns the logging of every received packet on or off.
	 */
	public static void setDebugModeReception(boolean enabled) {
		debugModeReception = enabled;
	}

}
