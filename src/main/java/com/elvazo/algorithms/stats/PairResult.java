package com.elvazo.algorithms.stats;

/**
 * What {@link AnalysisState#evaluate(double, double, Object)} says about a (value, timestamp)
 * pair: status 1 when a peak was confirmed there, else 0, with the peak's value and time.
 */
public class PairResult {

	/** 1 when a peak was confirmed at the pair, else 0. */
	public final int status;
	/** Value at the peak; NaN when there is none. */
	public final double value;
	/** Timestamp of the peak; NaN when there is none. */
	public final double timestamp;

	public PairResult(int status, double value, double timestamp) {
		this.status = status;
		this.value = value;
		this.timestamp = timestamp;
	}
}
