/*
 * Names four granularity levels, from NONE to PER_CHANNEL.
 */
package com.elvazo.gui;

enum ChannelGranularity {
	NONE,
	PER_DEVICE_AND_SENSOR_OR_ALGO,
	PER_SENSOR_OR_ALGO,
	PER_CHANNEL,
	;
}
