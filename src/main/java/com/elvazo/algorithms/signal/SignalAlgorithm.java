package com.elvazo.algorithms.signal;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.details.AlgorithmDetails;
import com.elvazo.algorithms.filter.FilterConstants;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import java.util.ArrayList;

/**
 * Smooths one channel of a device with an exponential moving average (weight
 * {@link FilterConstants#DEFAULT_ALPHA} for the newest sample) and adds the smoothed value to each
 * data set as the channel's name followed by {@link #SMOOTHED_SUFFIX}. It runs before the other
 * algorithms, so they can read the smoothed channel.
 */
public class SignalAlgorithm extends Algorithm {

	private static final long serialVersionUID = 1L;

	/** Name and description of the smoothing algorithm. */
	public static final AlgorithmDetails ALGORITHM_DETAILS = new AlgorithmDetails("Signal Smoothing",
			"Exponential moving average of a channel", new ArrayList<Integer>());

	/** Added to the channel's name to name the smoothed channel. */
	public static final String SMOOTHED_SUFFIX = "_Smoothed";

	private double alpha = FilterConstants.DEFAULT_ALPHA;
	private double smoothed = Double.NaN;
	private String unit = "no_units";

	/** Smooths the given channel, read calibrated. */
	public SignalAlgorithm(String channelName) {
		super();
		name = ALGORITHM_DETAILS.algorithmName;
		algorithmName = ALGORITHM_DETAILS.algorithmName;
		displayName = ALGORITHM_DETAILS.algorithmName;
		algorithmDetails = ALGORITHM_DETAILS;
		info = ALGORITHM_DETAILS;
		sensorChannel = channelName;
		enabled = true;
	}

	/** Sets the unit of the smoothed channel, the unit of the channel read. */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public synchronized AlgorithmResult process(DataSet dataSet) {
		double value = dataSet.getValue(sensorChannel, signalFormat);
		if (!Double.isNaN(value)) {
			smoothed = Double.isNaN(smoothed) ? value : alpha * value + (1 - alpha) * smoothed;
			dataSet.addData(sensorChannel + SMOOTHED_SUFFIX, CalibrationMode.CAL, unit, smoothed);
		}
		return new AlgorithmResult(resultType, dataSet, createResultData());
	}

	/** Starts the average again from the next sample. */
	@Override
	public synchronized void onReset() {
		smoothed = Double.NaN;
	}

	@Override
	public String[] getNames() {
		return new String[] { sensorChannel + SMOOTHED_SUFFIX };
	}
}
