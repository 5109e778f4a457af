package com.elvazo.algorithms.config;

import com.elvazo.driver.ShimmerDevice;

/**
 * Defaults an algorithm starts from before a device or a user sets it up.
 */
public final class AlgorithmDefaults {

	/** Sampling rate an algorithm assumes until it is told the device's rate, in Hz. */
	public static final double DEFAULT_SAMPLING_RATE = ShimmerDevice.DEFAULT_SAMPLING_RATE;

	/** Mode an algorithm runs in when none is chosen: the algorithm's own default settings. */
	public static final String MODE = "Default";

	private AlgorithmDefaults() {
	}
}
