package com.elvazo.algorithms.sync;

import java.util.List;

import org.apache.commons.math3.stat.regression.SimpleRegression;

/**
 * Synchronises a device's timestamps to a reference clock: the clock offsets measured during a
 * session, each at a device time, are fitted by a straight line (offset = intercept + drift ×
 * time), and each timestamp then gets the fitted offset at its time added.
 */
public class TimestampSynchronizer {

	private SimpleRegression regression = new SimpleRegression(true);
	private double offsetSum;
	private double intercept;
	private double drift;

	/** Forgets the offsets and the fit. */
	public void reset() {
		regression = new SimpleRegression(true);
		offsetSum = 0;
		intercept = 0;
		drift = 0;
	}

	/**
	 * Adds the measured offsets of a session: element 0 of the list holds the offsets, element 1
	 * the device times they were measured at (Doubles, pair by pair).
	 */
	public void fitOffsets(List sessionData) {
		List offsets = (List) sessionData.get(0);
		List times = (List) sessionData.get(1);
		for (int i = 0; i < Math.min(offsets.size(), times.size()); i++) {
			double offset = ((Number) offsets.get(i)).doubleValue();
			regression.addData(((Number) times.get(i)).doubleValue(), offset);
			offsetSum += offset;
		}
	}

	/**
	 * Fits the line through the offsets added. Offsets all measured at one time give their mean
	 * as a constant offset; none gives no correction.
	 */
	public void computeFit() {
		long n = regression.getN();
		double slope = regression.getSlope();
		if (n >= 2 && !Double.isNaN(slope)) {
			intercept = regression.getIntercept();
			drift = slope;
		} else if (n >= 1) {
			intercept = offsetSum / n;
			drift = 0;
		}
	}

	/** The timestamps with the fitted offset at each added, in a new array. */
	public double[] synchronize(double[] timestamps) {
		double[] synced = new double[timestamps.length];
		for (int i = 0; i < timestamps.length; i++) {
			synced[i] = timestamps[i] + intercept + drift * timestamps[i];
		}
		return synced;
	}
}
