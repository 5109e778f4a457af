package com.elvazo.gui.gqTab;

/**
 * Statistics container for a channel's visible data in the current view window.
 */
public final class ChannelStats {

	/** The max. */
	public double max;

	/** The min. */
	public double min;

	/** The average. */
	public double average;

	/** The instance. */
	private DeviceChannel instance;

	/**
	 * Instantiates a new channel stats.
	 *
	 * @param instance the instance
	 */
	public ChannelStats(DeviceChannel instance) {
		this.instance = instance;
		// All three fields start at zero; computeStats overwrites each one.
		max = 0;
		min = 0;
		average = 0;
	}

}
