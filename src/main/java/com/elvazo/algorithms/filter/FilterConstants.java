package com.elvazo.algorithms.filter;

/**
 * Defaults of the smoothing filters.
 */
public final class FilterConstants {

	/** Weight of the newest sample in an exponential moving average. */
	public static final double DEFAULT_ALPHA = 0.1;

	private FilterConstants() {
	}
}
