package com.elvazo.algorithms.gaitwaist;

import com.elvazo.algorithms.SignalFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds gait periods in a waist-worn accelerometer recording. The three axes are band-pass
 * filtered (which removes gravity and drift), and the recording is cut into windows of a fixed
 * number of samples. A window is active when the root mean square of the filtered acceleration
 * magnitude reaches {@link #ACTIVITY_THRESHOLD}; a run of active windows is one gait period.
 */
public class GaitDetector {

	/** Root mean square of the filtered acceleration above which a window is active, in m/s². */
	public static final double ACTIVITY_THRESHOLD = 0.5;

	private final SignalFilter filter;
	private final int windowSize;

	/** Length of one window, in whole seconds. */
	public int samplePeriod;
	/** State of each window of the last recording: 1 active, 0 sedentary. */
	public List<Integer> activityStates = new ArrayList<Integer>();
	/** Root mean square of the filtered acceleration magnitude of each window. */
	public List<Double> windowValues = new ArrayList<Double>();
	/** Variance of the filtered acceleration magnitude over each sample's window, per sample. */
	public List<Double> variance = new ArrayList<Double>();
	/** The filtered axes. */
	public double[] filteredX = new double[0];
	public double[] filteredY = new double[0];
	public double[] filteredZ = new double[0];
	/** Start and end of each gait period, as elapsed time (s) and as sample index. */
	public List<Double> startTimes = new ArrayList<Double>();
	public List<Double> endTimes = new ArrayList<Double>();
	public List<Integer> startSamples = new ArrayList<Integer>();
	public List<Integer> endSamples = new ArrayList<Integer>();
	/** Length of each gait period, in seconds. */
	public List<Double> gaitPeriods = new ArrayList<Double>();

	/**
	 * @param samplingRate sampling rate of the recording, in Hz
	 * @param cutoffs lower and upper edge of the band-pass filter, in Hz
	 * @param windowSize samples per window (also the filter's length)
	 */
	public GaitDetector(double samplingRate, double[] cutoffs, int windowSize) {
		this.windowSize = windowSize;
		this.filter = new SignalFilter(SignalFilter.BAND_PASS, samplingRate, cutoffs, windowSize);
		this.samplePeriod = (int) Math.round(windowSize / samplingRate);
	}

	/**
	 * Analyses one recording; the results of an earlier call are replaced.
	 *
	 * @param x, y, z the axes, in m/s²
	 * @param time elapsed time of each sample, in seconds
	 */
	public void detectGait(List x, List y, List z, List time) {
		filteredX = filter.filterData(toArray(x));
		filteredY = filter.filterData(toArray(y));
		filteredZ = filter.filterData(toArray(z));
		activityStates = new ArrayList<Integer>();
		windowValues = new ArrayList<Double>();
		variance = new ArrayList<Double>();
		startTimes = new ArrayList<Double>();
		endTimes = new ArrayList<Double>();
		startSamples = new ArrayList<Integer>();
		endSamples = new ArrayList<Integer>();
		gaitPeriods = new ArrayList<Double>();

		int count = filteredX.length;
		int periodStart = -1;
		for (int start = 0; start < count; start += windowSize) {
			int end = Math.min(count, start + windowSize);
			double sum = 0;
			double sumSquares = 0;
			for (int i = start; i < end; i++) {
				double magnitude = Math.sqrt(filteredX[i] * filteredX[i] + filteredY[i] * filteredY[i]
						+ filteredZ[i] * filteredZ[i]);
				sum += magnitude;
				sumSquares += magnitude * magnitude;
			}
			int n = end - start;
			double mean = sum / n;
			double windowVariance = Math.max(0, sumSquares / n - mean * mean);
			for (int i = start; i < end; i++) {
				variance.add(windowVariance);
			}
			double rms = Math.sqrt(sumSquares / n);
			windowValues.add(rms);
			boolean active = rms >= ACTIVITY_THRESHOLD;
			activityStates.add(active ? 1 : 0);
			if (active && periodStart < 0) {
				periodStart = start;
			}
			if (periodStart >= 0 && (!active || end == count)) {
				addPeriod(periodStart, active ? end - 1 : start - 1, time);
				periodStart = -1;
			}
		}
	}

	private void addPeriod(int first, int last, List time) {
		double startTime = ((Number) time.get(first)).doubleValue();
		double endTime = ((Number) time.get(last)).doubleValue();
		startSamples.add(first);
		endSamples.add(last);
		startTimes.add(startTime);
		endTimes.add(endTime);
		gaitPeriods.add(endTime - startTime);
	}

	private static double[] toArray(List values) {
		double[] array = new double[values.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = ((Number) values.get(i)).doubleValue();
		}
		return array;
	}
}
