/*
 * Per-device record of the last window mean and its newest sample timestamp.
 */
package com.elvazo.algorithms.resultAggregator;

public final class DeviceWindowState{
	public double latestValue;
	public double meanValue;
	private MeanResponseAggregator owner;
	public DeviceWindowState(MeanResponseAggregator aggregator){
		owner=aggregator;
	}
	
}
