package com.elvazo.algorithms.training;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.details.AlgorithmDetails;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import java.util.ArrayList;

/**
 * Learns the baseline of one channel over a training period and scores the samples after it: for
 * the first {@link #TRAINING_PERIOD} seconds of data it builds up the channel's mean and standard
 * deviation; after that each data set gets the sample's z-score against them as the channel's
 * name followed by {@link #SCORE_SUFFIX}. With {@link #TRAINING_ENABLED} off, no baseline is
 * learnt and no score added.
 */
public class TrainingAlgorithm extends Algorithm {

	private static final long serialVersionUID = 1L;

	/** Name of the on/off setting of the training. */
	public static final String TRAINING_ENABLED = "Training-enabled";
	/** Name of the setting of the training period, in seconds; the device setting of that name. */
	public static final String TRAINING_PERIOD = "Training-period(s)";
	/** Added to the channel's name to name the score channel. */
	public static final String SCORE_SUFFIX = "_ZScore";

	/** Name and description of the training algorithm. */
	public static final AlgorithmDetails ALGORITHM_DETAILS = new AlgorithmDetails("Training",
			"Baseline of a channel over a training period, and the z-score of later samples against it",
			new ArrayList<Integer>());

	private boolean trainingEnabled = true;
	private double trainingPeriod;
	private double startTime = Double.NaN;
	private long count;
	private double mean;
	private double squares;

	/** Trains on the given channel, read calibrated, for the given number of seconds. */
	public TrainingAlgorithm(String channelName, double trainingPeriod) {
		super();
		name = ALGORITHM_DETAILS.algorithmName;
		algorithmName = ALGORITHM_DETAILS.algorithmName;
		displayName = ALGORITHM_DETAILS.algorithmName;
		algorithmDetails = ALGORITHM_DETAILS;
		info = ALGORITHM_DETAILS;
		sensorChannel = channelName;
		this.trainingPeriod = trainingPeriod;
		enabled = true;
	}

	@Override
	public synchronized AlgorithmResult process(DataSet dataSet) {
		double value = dataSet.getValue(sensorChannel, signalFormat);
		double time = dataSet.getValue(timestampChannelName, timestampCalibrationMode);
		if (trainingEnabled && !Double.isNaN(value) && !Double.isNaN(time)) {
			if (Double.isNaN(startTime)) {
				startTime = time;
			}
			if ((time - startTime) / 1000.0 < trainingPeriod) {
				count++;
				double delta = value - mean;
				mean += delta / count;
				squares += delta * (value - mean);
			} else {
				double std = count > 1 ? Math.sqrt(squares / (count - 1)) : 0;
				double score = std > 0 ? (value - mean) / std : Double.NaN;
				dataSet.addData(sensorChannel + SCORE_SUFFIX, CalibrationMode.CAL, "no_units", score);
			}
		}
		return new AlgorithmResult(resultType, dataSet, createResultData());
	}

	/** The training on/off, the training period and the sampling rate. */
	@Override
	public Object getProperty(String key) {
		if (TRAINING_ENABLED.equals(key)) {
			return Boolean.valueOf(trainingEnabled);
		}
		if (TRAINING_PERIOD.equals(key)) {
			return Double.valueOf(trainingPeriod);
		}
		return super.getProperty(key);
	}

	/**
	 * Sets the training on/off (a Boolean or its text) or the training period (a number or its
	 * text); a new period starts the training again. Other settings as {@link Algorithm} sets them.
	 */
	@Override
	public synchronized void setProperty(String key, Object value) {
		if (TRAINING_ENABLED.equals(key)) {
			trainingEnabled = Boolean.parseBoolean(String.valueOf(value));
		} else if (TRAINING_PERIOD.equals(key)) {
			trainingPeriod = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
			onReset();
		} else {
			super.setProperty(key, value);
		}
	}

	/** Forgets the baseline: the training starts again with the next sample. */
	@Override
	public synchronized void onReset() {
		startTime = Double.NaN;
		count = 0;
		mean = 0;
		squares = 0;
	}

	@Override
	public String[] getNames() {
		return new String[] { sensorChannel + SCORE_SUFFIX };
	}
}
