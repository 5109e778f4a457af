package com.elvazo.algorithms.base;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.AlgorithmEntry;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;

/**
 * An algorithm that brings one channel of a device's sensor into the device's algorithm outputs
 * unchanged: each data set that holds the channel (in its format) gets the value again under the
 * entry's name. Subclasses name the sensor and the channel.
 */
public abstract class AbstractAlgorithm extends Algorithm {

	private static final long serialVersionUID = 1L;

	/** Name of the algorithm and of its entry. */
	public static final String ALGORITHM_NAME = "Default";

	/** The device the algorithm runs on. */
	protected transient ShimmerDevice device;
	/** Id of the sensor the channel belongs to. */
	protected int sensorId;
	/** The channel passed on. */
	protected String channelName;
	/** Calibration mode the channel is read in. */
	protected String channelFormat;
	/** Unit of the channel. */
	protected String channelUnits;

	protected AbstractAlgorithm(ShimmerDevice device, AlgorithmEntry entry, double samplingRate) {
		super(entry);
		this.device = device;
		this.samplingRate = samplingRate;
	}

	@Override
	public AlgorithmResult process(DataSet dataSet) {
		double value = dataSet.getValue(channelName, channelFormat);
		if (!Double.isNaN(value)) {
			dataSet.addValue(algorithmEntry.name, channelFormat, channelUnits, value);
		}
		return new AlgorithmResult(algorithmKey, dataSet, resultType);
	}
}
