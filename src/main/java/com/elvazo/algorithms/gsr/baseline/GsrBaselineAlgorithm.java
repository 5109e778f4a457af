package com.elvazo.algorithms.gsr.baseline;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import java.util.ArrayDeque;

/**
 * The GSR baseline of a sensor. It keeps the skin conductance of the last baseline window
 * (seconds, by the timestamps of the data); setting the baseline takes the mean of that window.
 * While the baseline is applied, the skin conductance of each data set it processes is given
 * relative to the baseline: the baseline is subtracted from it.
 */
public class GsrBaselineAlgorithm extends Algorithm {

	private static final long serialVersionUID = 1L;

	/** Name the algorithm is kept under on a device. */
	public static final String ALGORITHM_NAME = "GSR Baseline";

	/** The baseline window a new algorithm starts with, seconds. */
	public static final int DEFAULT_BASELINE_WINDOW = 10;

	/** The samples of the window: timestamp (ms) and skin conductance, oldest first. */
	private final ArrayDeque<double[]> window = new ArrayDeque<double[]>();
	private int baselineWindow = DEFAULT_BASELINE_WINDOW;
	private boolean applyBaseline = false;
	private double baseline = Double.NaN;

	public GsrBaselineAlgorithm() {
		super();
		name = ALGORITHM_NAME;
		algorithmName = ALGORITHM_NAME;
		displayName = ALGORITHM_NAME;
		sensorChannel = GsrProcessing.gsrChannelName;
		enabled = true;
	}

	/**
	 * Applies the baseline to the data processed from now on, or stops applying it. Without a
	 * baseline set, nothing is applied either way.
	 */
	public synchronized void setApplyBaseline(boolean apply) {
		applyBaseline = apply;
	}

	public synchronized boolean isApplyBaseline() {
		return applyBaseline;
	}

	/**
	 * Sets the length of the window the baseline is taken over, seconds; samples older than the
	 * new window are dropped.
	 */
	public synchronized void setBaselineWindow(int seconds) {
		baselineWindow = seconds;
		trimWindow();
	}

	public synchronized int getBaselineWindow() {
		return baselineWindow;
	}

	/**
	 * Takes the baseline: the mean skin conductance of the samples in the window.
	 *
	 * @return false, with the baseline left as it was, when the window holds no sample
	 */
	public synchronized boolean setBaseline() {
		if (window.isEmpty()) {
			return false;
		}
		double sum = 0;
		for (double[] sample : window) {
			sum += sample[1];
		}
		baseline = sum / window.size();
		return true;
	}

	/**
	 * @return the baseline taken, NaN while none is
	 */
	public synchronized double getBaseline() {
		return baseline;
	}

	public synchronized boolean isBaselineSet() {
		return !Double.isNaN(baseline);
	}

	/**
	 * Adds the skin conductance of the data set to the window and, while the baseline is applied,
	 * subtracts the baseline from it. A data set without skin conductance passes unchanged.
	 */
	@Override
	public synchronized AlgorithmResult process(DataSet dataSet) {
		ConfigParameter gsr = DataSet.findEntry(dataSet.getEntries(getSignalName()), signalFormat);
		if (gsr != null && !Double.isNaN(gsr.value)) {
			double time = dataSet.getValueByName(timestampChannelName, timestampCalibrationMode);
			if (Double.isNaN(time)) {
				time = System.currentTimeMillis();
			}
			window.addLast(new double[] { time, gsr.value });
			trimWindow();
			if (applyBaseline && !Double.isNaN(baseline)) {
				gsr.value = gsr.value - baseline;
			}
		}
		return new AlgorithmResult(resultType, dataSet, createResultData());
	}

	/** Forgets the window and the baseline. */
	@Override
	public synchronized void onReset() {
		window.clear();
		baseline = Double.NaN;
	}

	@Override
	public String[] getNames() {
		return new String[] { getSignalName() };
	}

	/** Drops the samples older than the window, measured back from the newest. */
	private void trimWindow() {
		if (window.isEmpty()) {
			return;
		}
		double newest = window.peekLast()[0];
		while (!window.isEmpty() && newest - window.peekFirst()[0] > baselineWindow * 1000.0) {
			window.removeFirst();
		}
	}
}
