package com.elvazo.algorithms;

/**
 * Names of the option sets an algorithm can run with.
 */
public final class AlgorithmOptions {

	/** The algorithm's own default settings. */
	public static final String DEFAULT_OPTION = "Default";

	private AlgorithmOptions() {
	}
}
