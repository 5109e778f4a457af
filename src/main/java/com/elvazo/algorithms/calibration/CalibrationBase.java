package com.elvazo.algorithms.calibration;

import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;

import java.util.Arrays;

/**
 * Calibration of a three-axis sensor from its raw (uncalibrated) samples: an offset per axis, a
 * sensitivity matrix (diagonal) and an alignment matrix.
 * <p>
 * As it is, it calibrates a magnetometer: while the device is turned through every direction it
 * keeps each axis's lowest and highest reading; the offset of an axis is the midpoint, its
 * sensitivity half the span (counts per unit of the local field), and the alignment maps the
 * magnetometer's axes onto the accelerometer's ({@link ImuVersion}). Subclasses calibrate other
 * sensors by their own {@link #addSample(DataSet)}.
 */
public class CalibrationBase {

	protected double[] offsets = new double[3];
	protected double[][] sensitivity = new double[3][3];
	protected double[][] alignment = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };

	private String[] channels;
	private final double[] lowest = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
	private final double[] highest = { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };

	/** A calibration whose subclass reads the samples itself. */
	public CalibrationBase() {
	}

	/**
	 * A magnetometer calibration.
	 *
	 * @param xChannel, yChannel, zChannel the magnetometer's channels
	 * @param imuVersion the generation of the device's inertial sensors
	 */
	public CalibrationBase(String xChannel, String yChannel, String zChannel, ImuVersion imuVersion) {
		this.channels = new String[] { xChannel, yChannel, zChannel };
		if (imuVersion == ImuVersion.SHIMMER3_OLD_IMU) {
			alignment = new double[][] { { 0, 1, 0 }, { 1, 0, 0 }, { 0, 0, 1 } };
		}
	}

	/**
	 * Takes a sample: the raw readings of the three axes widen each axis's range, and the offsets
	 * and sensitivities follow. A sample without all three raw readings is ignored.
	 */
	public void addSample(DataSet dataSet) {
		double[] reading = new double[3];
		for (int axis = 0; axis < 3; axis++) {
			reading[axis] = dataSet.getValue(channels[axis], CalibrationMode.UNCAL.toString());
			if (Double.isNaN(reading[axis])) {
				return;
			}
		}
		for (int axis = 0; axis < 3; axis++) {
			lowest[axis] = Math.min(lowest[axis], reading[axis]);
			highest[axis] = Math.max(highest[axis], reading[axis]);
			offsets[axis] = Math.round((highest[axis] + lowest[axis]) / 2);
			sensitivity[axis][axis] = Math.round((highest[axis] - lowest[axis]) / 2);
		}
	}

	/** Forgets the readings taken so far, so that a new turn through every direction starts. */
	public void reset() {
		for (int axis = 0; axis < 3; axis++) {
			lowest[axis] = Double.POSITIVE_INFINITY;
			highest[axis] = Double.NEGATIVE_INFINITY;
			offsets[axis] = 0;
			sensitivity[axis][axis] = 0;
		}
	}

	/** Offset of each axis, in raw counts. */
	public double[] getOffsets() {
		return offsets;
	}

	public double[][] getSensitivity() {
		return sensitivity;
	}

	public double[][] getAlignment() {
		return alignment;
	}

	/** Writes a vector to the console on one line. */
	protected static void print(double[] vector) {
		System.out.println(Arrays.toString(vector));
	}

	/** Writes a matrix to the console, a row a line. */
	protected static void print(double[][] matrix) {
		for (double[] row : matrix) {
			print(row);
		}
	}
}
