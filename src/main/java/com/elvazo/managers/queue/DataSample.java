package com.elvazo.managers.queue;

/**
 * A data response of a sensor as the SPAN driver hands it on: the driver's time stamp and
 * status bytes when it arrived, the response's data bytes and the signal strength it came with.
 */
public final class DataSample {

	/** The driver's time stamp (ms since the epoch of the last logging start). */
	public final long timestamp;
	public final byte[] statusBytes;
	public final byte[] data;
	/** Received signal strength, dBm. */
	public final double rssi;
	/** Short address of the sensor whose request the sample answers; -1 when not known. */
	public int source = -1;
	/** When the response arrived, ms since the epoch. */
	public long receivedTime;

	public DataSample(long timestamp, byte[] statusBytes, byte[] data, double rssi) {
		this.timestamp = timestamp;
		this.statusBytes = statusBytes;
		this.data = data;
		this.rssi = rssi;
		this.receivedTime = timestamp;
	}
}
