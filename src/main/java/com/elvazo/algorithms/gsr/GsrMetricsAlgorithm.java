package com.elvazo.algorithms.gsr;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;
import com.elvazo.algorithms.stats.AnalysisState;
import com.elvazo.algorithms.stats.MetricsConstants;
import com.elvazo.algorithms.stats.PairResult;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

/**
 * The GSR metrics of a sensor while it streams: the skin conductance responses (peaks) its
 * signal shows, found as {@link AnalysisState} finds them. Each data set gets two channels:
 * <ul>
 * <li>{@link MaxResponseAggregator.GsrGroupMetric#label}: the response level, held for the peak
 * hold duration after a peak: 0 no response, 1 a response, 2 a high response (a rise of at least
 * {@link #HIGH_RESPONSE_AMPLITUDE}); the group response counts the sensors at each level;</li>
 * <li>{@link MaxResponseAggregator.GsrPeakTrendMetric#label}: the number of responses counted
 * since the counter was last reset.</li>
 * </ul>
 * Stopping the algorithm resets the counter (the user interface's "reset GSR peak and trend
 * counter"); resetting it also forgets the signal seen so far.
 */
public class GsrMetricsAlgorithm extends Algorithm {

	private static final long serialVersionUID = 1L;

	/** Smallest rise of a high response, microsiemens: ten times the smallest response. */
	public static final double HIGH_RESPONSE_AMPLITUDE = 10 * AnalysisState.MIN_AMPLITUDE;

	private transient AnalysisState state;
	/** Lowest conductance since the last response: the trough a response rises from. */
	private double trough = Double.POSITIVE_INFINITY;
	private int level = 0;
	private double levelUntil = Double.NEGATIVE_INFINITY;
	private int peakCount = 0;

	public GsrMetricsAlgorithm() {
		super();
		name = MetricsConstants.label;
		algorithmName = MetricsConstants.label;
		displayName = MetricsConstants.label;
		sensorChannel = GsrProcessing.gsrChannelName;
		enabled = true;
	}

	/**
	 * Adds the response level and the response count of the sensor to the data set; a data set
	 * without skin conductance gets the level and count as they stand.
	 */
	@Override
	public synchronized AlgorithmResult process(DataSet dataSet) {
		if (state == null) {
			state = new AnalysisState(samplingRate);
		}
		double value = dataSet.getValue(getSignalName(), signalFormat);
		double time = dataSet.getValueByName(timestampChannelName, timestampCalibrationMode);
		if (Double.isNaN(time)) {
			time = System.currentTimeMillis();
		}
		if (!Double.isNaN(value)) {
			state.update(value, time);
			PairResult peak = state.evaluate(value, time, null);
			if (peak.status == 1) {
				peakCount++;
				level = peak.value - trough >= HIGH_RESPONSE_AMPLITUDE ? 2 : 1;
				levelUntil = time + AnalysisState.getPeakHoldDuration() * 1000.0;
				trough = value;
			} else {
				trough = Math.min(trough, value);
				if (time > levelUntil) {
					level = 0;
				}
			}
		}
		dataSet.addData(MaxResponseAggregator.GsrGroupMetric.label, CalibrationMode.CAL, "no_units", level);
		dataSet.addData(MaxResponseAggregator.GsrPeakTrendMetric.label, CalibrationMode.CAL, "no_units", peakCount);
		return new AlgorithmResult(resultType, dataSet, createResultData());
	}

	/** Resets the response counter. */
	@Override
	public synchronized void onStop() {
		peakCount = 0;
	}

	/** Forgets the signal, the response level and the counter. */
	@Override
	public synchronized void onReset() {
		state = null;
		trough = Double.POSITIVE_INFINITY;
		level = 0;
		levelUntil = Double.NEGATIVE_INFINITY;
		peakCount = 0;
	}

	@Override
	public String[] getNames() {
		return new String[] { MaxResponseAggregator.GsrGroupMetric.label, MaxResponseAggregator.GsrPeakTrendMetric.label };
	}
}
