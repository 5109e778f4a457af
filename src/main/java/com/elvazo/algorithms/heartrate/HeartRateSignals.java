package com.elvazo.algorithms.heartrate;

/**
 * Names of the channels a heart-rate algorithm adds besides the rate itself.
 */
public final class HeartRateSignals {

	/** 1 when a beat was detected in the sample, else 0. */
	public static final String BEAT_PRESENT = "Beat_Present";
	/** Interval between the last two beats, in milliseconds; -1 until two beats were seen. */
	public static final String IBI = "IBI";

	private HeartRateSignals() {
	}
}
