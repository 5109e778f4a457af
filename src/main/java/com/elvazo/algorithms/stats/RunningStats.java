package com.elvazo.algorithms.stats;

/**
 * Mean and standard deviation of a respondent's baseline samples, built up a session at a time,
 * and the z-scores of later samples against them. A new set has no samples and a NaN mean.
 */
public class RunningStats {

	private int count;
	private double mean = Double.NaN;
	private double stdDev = Double.NaN;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getMean() {
		return mean;
	}

	public void setMean(double mean) {
		this.mean = mean;
	}

	public double getStdDev() {
		return stdDev;
	}

	public void setStdDev(double stdDev) {
		this.stdDev = stdDev;
	}

	/**
	 * The z-score of each value, (value - mean) / standard deviation, in a new array. Without a
	 * positive standard deviation the values cannot be scaled and every z-score is NaN.
	 */
	public double[] computeZScores(double[] values) {
		double[] scores = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			scores[i] = stdDev > 0 ? (values[i] - mean) / stdDev : Double.NaN;
		}
		return scores;
	}
}
