package com.elvazo.algorithms.calibration;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.elvazo.core.ShimmerException;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import java.util.concurrent.TimeUnit;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * Gyroscope calibration from raw (uncalibrated) samples in two kinds of step.
 * <p>
 * Stationary: with the device at rest, the mean raw reading of each axis over one window is its
 * offset. Rotation: the device is turned one full turn (360 degrees) about one of its axes between
 * {@link #startRotation(int)} and {@link #stopRotation()}; the offset-corrected rates of all three
 * axes are integrated over the timestamps, which gives, per turned axis, one column of counts per
 * degree per second. As for the accelerometer, the length of each row of that matrix is the axis's
 * sensitivity, and the rows scaled to unit length (rounded to two decimals) are the alignment.
 */
public class GyroCalibration extends CalibrationBase {

	/** Degrees in the one full turn the user makes for each rotation step. */
	public static final double DEGREES_PER_TURN = 360.0;
	/** Ticks per second of the raw device timestamp, used when no calibrated timestamp is present. */
	private static final double TIMESTAMP_TICKS_PER_SECOND = 32768.0;

	private final String[] channels;
	private final String timestampChannel;
	private final int windowSize;

	private DescriptiveStatistics[] stationaryStats;
	/** Columns: turned axis; rows: sensor axis; counts per (degree per second). */
	private double[][] rotationMatrix;
	private double[] integral = new double[3];
	private double lastTimeSeconds = Double.NaN;
	private int rotationAxis = -1;

	private volatile boolean collectingStationary;
	private volatile boolean rotating;
	private final Object lock = new Object();
	private TaskCompletionSource completionSource = new TaskCompletionSource();

	/**
	 * @param xChannel, yChannel, zChannel the gyroscope's channels
	 * @param timestampChannel the channel whose time the rates are integrated over
	 * @param windowSize number of samples averaged for the stationary offset
	 */
	public GyroCalibration(String xChannel, String yChannel, String zChannel, String timestampChannel, int windowSize) {
		this.channels = new String[] { xChannel, yChannel, zChannel };
		this.timestampChannel = timestampChannel;
		this.windowSize = windowSize;
		reset();
	}

	/** Forgets every step taken so far. */
	public final void reset() {
		synchronized (lock) {
			stationaryStats = new DescriptiveStatistics[] { new DescriptiveStatistics(windowSize),
					new DescriptiveStatistics(windowSize), new DescriptiveStatistics(windowSize) };
			rotationMatrix = new double[3][3];
			offsets = new double[3];
			sensitivity = new double[3][3];
			alignment = new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
			collectingStationary = false;
			rotating = false;
			rotationAxis = -1;
		}
	}

	/**
	 * The stationary step: collects one window of samples and sets the offsets from it. Blocks until
	 * the window is full.
	 *
	 * @throws ShimmerException if a full window does not arrive within 5 s
	 */
	public final void waitForCalibration() throws ShimmerException {
		Task completionTask;
		synchronized (lock) {
			for (DescriptiveStatistics stats : stationaryStats) {
				stats.clear();
			}
			completionSource = new TaskCompletionSource();
			collectingStationary = true;
			completionTask = completionSource.getTask();
		}
		try {
			if (!completionTask.waitForCompletion(5000, TimeUnit.MILLISECONDS)) {
				throw new ShimmerException("Calibration Failed");
			}
		} catch (InterruptedException e) {
			throw new ShimmerException("InterruptedException");
		} finally {
			synchronized (lock) {
				collectingStationary = false;
			}
		}
	}

	/**
	 * Starts a rotation step: from now on the rates are integrated until {@link #stopRotation()}.
	 *
	 * @param axis the axis turned about: 0 X, 1 Y, 2 Z
	 */
	public final void startRotation(int axis) {
		synchronized (lock) {
			integral = new double[3];
			lastTimeSeconds = Double.NaN;
			rotationAxis = axis;
			rotating = true;
		}
	}

	/**
	 * Ends the rotation step: the integrated rates of the full turn become the turned axis's column,
	 * and the sensitivity and alignment are recomputed from the columns captured so far.
	 */
	public final void stopRotation() {
		synchronized (lock) {
			if (!rotating) {
				return;
			}
			rotating = false;
			// The turn may go either way: the sign of the turned axis's own reading sets the direction.
			double direction = integral[rotationAxis] < 0 ? -1 : 1;
			for (int row = 0; row < 3; row++) {
				rotationMatrix[row][rotationAxis] = direction * integral[row] / DEGREES_PER_TURN;
			}
			computeSensitivityAndAlignment();
		}
	}

	/** Takes a sample while a step runs; samples without all three raw readings are ignored. */
	@Override
	public final void addSample(DataSet dataSet) {
		double[] reading = new double[3];
		for (int axis = 0; axis < 3; axis++) {
			reading[axis] = dataSet.getValue(channels[axis], CalibrationMode.UNCAL.toString());
			if (Double.isNaN(reading[axis])) {
				return;
			}
		}
		synchronized (lock) {
			if (collectingStationary) {
				if (stationaryStats[0].getN() < windowSize) {
					for (int axis = 0; axis < 3; axis++) {
						stationaryStats[axis].addValue(reading[axis]);
					}
				}
				if (stationaryStats[0].getN() >= windowSize) {
					for (int axis = 0; axis < 3; axis++) {
						offsets[axis] = Math.round(stationaryStats[axis].getMean());
					}
					collectingStationary = false;
					completionSource.trySetResult(true);
				}
			}
			if (rotating) {
				double time = timeSeconds(dataSet);
				if (Double.isNaN(time)) {
					return;
				}
				if (!Double.isNaN(lastTimeSeconds) && time > lastTimeSeconds) {
					double dt = time - lastTimeSeconds;
					for (int axis = 0; axis < 3; axis++) {
						integral[axis] += (reading[axis] - offsets[axis]) * dt;
					}
				}
				lastTimeSeconds = time;
			}
		}
	}

	/** The sample's time in seconds: the calibrated timestamp (ms) if present, else the raw ticks. */
	private double timeSeconds(DataSet dataSet) {
		double milliseconds = dataSet.getValue(timestampChannel, CalibrationMode.CAL.toString());
		if (!Double.isNaN(milliseconds)) {
			return milliseconds / 1000.0;
		}
		return dataSet.getValue(timestampChannel, CalibrationMode.UNCAL.toString()) / TIMESTAMP_TICKS_PER_SECOND;
	}

	private void computeSensitivityAndAlignment() {
		for (int row = 0; row < 3; row++) {
			double length = Math.sqrt(rotationMatrix[row][0] * rotationMatrix[row][0]
					+ rotationMatrix[row][1] * rotationMatrix[row][1] + rotationMatrix[row][2] * rotationMatrix[row][2]);
			sensitivity[row][row] = Math.round(length);
			if (length == 0) {
				continue;
			}
			for (int col = 0; col < 3; col++) {
				alignment[row][col] = Math.round(rotationMatrix[row][col] / length * 100) / 100.0;
			}
		}
	}

	public final double[][] getSensitivityMatrix() {
		return getSensitivity();
	}

	public final double[][] getAlignmentMatrix() {
		return getAlignment();
	}

	/** The offset of each axis, in whole raw counts. */
	public final int[] getOffsetVector() {
		return new int[] { (int) offsets[0], (int) offsets[1], (int) offsets[2] };
	}
}
