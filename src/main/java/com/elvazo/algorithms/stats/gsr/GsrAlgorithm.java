package com.elvazo.algorithms.stats.gsr;

import com.elvazo.algorithms.gsr.processing.GsrProcessing;

/**
 * The GSR statistics of a sensor: the channel of its GSR output, which the per-sensor and
 * aggregate plots show next to the heart rate.
 */
public final class GsrAlgorithm {

	/** Channel of the GSR output: the skin conductance, microsiemens. */
	public static final String outputChannelName = GsrProcessing.gsrChannelName;

	private GsrAlgorithm() {
	}
}
