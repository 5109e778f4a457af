package com.elvazo.algorithms.gaitwaist;

import com.elvazo.algorithms.util.Peakdet;
import com.elvazo.driver.AlgorithmType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.model.ActivityResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity results of a session of a waist-worn accelerometer, as the activity report reads
 * them from a device's session ({@link ActivityResults}: the step count, the active and the sedentary
 * share of the time in %, and the number of short, medium and long activity bouts). The steps are
 * counted as {@link MainCountSteps} counts them, the active and sedentary time and the gait periods
 * are found as {@link MainDetectGait} finds them, and each gait period is a bout of its length
 * (short 5 to 10 min, medium 10 to 20 min, long over 20 min). The samples come in chunks, as the
 * two mains read their files.
 */
public final class ActivityCounter {

	/** The accelerometer channels the results are computed from: X, Y (vertical) and Z. */
	public static final List<String> INPUTS = Arrays.asList(SensorChannel.ACCEL_X, SensorChannel.ACCEL_Y, SensorChannel.ACCEL_Z);

	/** The most samples a chunk holds. */
	public static final int CHUNK_ROWS = 500000;

	/** The algorithm takes recordings longer than one minute only, as its help says. */
	private static final double MIN_SECONDS = 60;

	private static final double SHORT_BOUT = 5 * 60;
	private static final double MEDIUM_BOUT = 10 * 60;
	private static final double LONG_BOUT = 20 * 60;

	private final StepCounter stepCounter;
	private final GaitDetector gaitDetector;
	private int steps = 0;
	private int activeWindows = 0;
	private int windows = 0;
	private final int[] bouts = new int[3];
	private double seconds = 0;

	/**
	 * @param samplingRate the recording's sampling rate, in Hz
	 * @throws IllegalArgumentException when the rate is too low for the algorithms' filters
	 */
	public ActivityCounter(double samplingRate) {
		stepCounter = new StepCounter(samplingRate, new double[] {0.2d, 1.3d});
		gaitDetector = new GaitDetector(samplingRate, new double[] {0.5d, 20.0d}, 200);
	}

	/**
	 * Adds a chunk of consecutive samples.
	 *
	 * @param rows the samples, each its time (ms) and its X, Y and Z acceleration
	 */
	public void add(List<double[]> rows) {
		if (rows.isEmpty()) {
			return;
		}
		AccelChunk chunk = new AccelChunk();
		for (double[] row : rows) {
			chunk.time.add(Double.valueOf((row[0] - rows.get(0)[0]) / 1000.0));
			chunk.accelX.add(Double.valueOf(row[1]));
			chunk.accelY.add(Double.valueOf(row[2]));
			chunk.accelZ.add(Double.valueOf(row[3]));
		}
		seconds += chunk.time.get(chunk.time.size() - 1).doubleValue();

		double[] in = new double[chunk.accelY.size()];
		for (int k = 0; k < in.length; k++) {
			in[k] = chunk.accelY.get(k).doubleValue();
		}
		double[] filtered = stepCounter.filter.filterData(in);
		stepCounter.filteredData = new ArrayList(filtered.length);
		for (int k = 0; k < filtered.length; k++) {
			stepCounter.filteredData.add(Double.valueOf(filtered[k]));
		}
		stepCounter.peakDetector = new Peakdet(stepCounter.filteredData, 0.2);
		stepCounter.peakDetector.findPeaks();
		stepCounter.stepCount = stepCounter.peakDetector.countPeaks();
		steps += stepCounter.stepCount;

		gaitDetector.detectGait(chunk.accelX, chunk.accelY, chunk.accelZ, chunk.time);
		for (Integer state : gaitDetector.activityStates) {
			windows++;
			if (state.intValue() != 0) {
				activeWindows++;
			}
		}
		for (Double period : gaitDetector.gaitPeriods) {
			if (period.doubleValue() > LONG_BOUT) {
				bouts[2]++;
			} else if (period.doubleValue() >= MEDIUM_BOUT) {
				bouts[1]++;
			} else if (period.doubleValue() >= SHORT_BOUT) {
				bouts[0]++;
			}
		}
	}

	/** The results of the samples added; null when they span no more than a minute. */
	public ActivityResults getResults() {
		if (seconds <= MIN_SECONDS || windows == 0) {
			return null;
		}
		double active = 100.0 * activeWindows / windows;
		return new ActivityResults(AlgorithmType.ACTIVITY.getName(), 0, steps, active, 100 - active, bouts[0], bouts[1], bouts[2]);
	}
}
