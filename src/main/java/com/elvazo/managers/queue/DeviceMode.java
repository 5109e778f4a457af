package com.elvazo.managers.queue;

/**
 * What a SPAN radio is doing: the worker of its queue decides by it what to do when the queue
 * is empty.
 */
public enum DeviceMode {
	/** Nothing to do: the worker stops once the queue is empty. */
	IDLE,
	/** Streaming from the sensors: the worker waits to be woken, and starts logging on request. */
	STREAMING,
	/** Scanning the noise of the channels: the worker keeps reading the scans. */
	SPECTRUMANALYZER,
	/** Sending beacons for the sensors to find it. */
	BEACON
}
