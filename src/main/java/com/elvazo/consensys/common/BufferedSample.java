package com.elvazo.consensys.common;

/**
 * One sample held by a {@link SampleBuffer}: the calibrated and the uncalibrated values of its
 * channels, in the buffer's channel order.
 */
final class BufferedSample {

	final double[] timeSample;
	final double[] values;

	BufferedSample(double[] timeSample, double[] values) {
		this.timeSample = timeSample;
		this.values = values;
	}
}
