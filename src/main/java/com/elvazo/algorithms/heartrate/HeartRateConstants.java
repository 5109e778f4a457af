package com.elvazo.algorithms.heartrate;

/**
 * Names of the heart-rate channels.
 */
public final class HeartRateConstants {

	/** Heart rate derived from the ECG, in beats per minute. */
	public static String channelName = "ECGToHR";

	private HeartRateConstants() {
	}
}
