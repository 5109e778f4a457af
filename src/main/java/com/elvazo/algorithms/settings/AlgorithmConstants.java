package com.elvazo.algorithms.settings;

import com.elvazo.algorithms.config.AlgorithmDefaults;

/**
 * Values of the algorithm settings that other programs ask for (the ShimmerServer's GetConstant).
 */
public final class AlgorithmConstants {

	/** The value an algorithm setting starts from: the sampling rate algorithms assume, in Hz. */
	public static final double DEFAULT_VALUE = AlgorithmDefaults.DEFAULT_SAMPLING_RATE;

	private AlgorithmConstants() {
	}
}
