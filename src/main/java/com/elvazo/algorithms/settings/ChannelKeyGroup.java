package com.elvazo.algorithms.settings;

/**
 * Groups of derived channels a configuration can switch on, each by the sensor id of the algorithm
 * that makes it.
 */
public enum ChannelKeyGroup {

	/** The channels of the default algorithm (algorithms.tracking.DefaultAlgorithm, sensor id 2006). */
	DEFAULT_GROUP(2006);

	public final int sensorId;

	ChannelKeyGroup(int sensorId) {
		this.sensorId = sensorId;
	}
}
