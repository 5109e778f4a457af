package com.elvazo.consensys.common;

/**
 * A batch taken off a {@link SampleBuffer}: one row per sample, the calibrated values in
 * {@link #calibrated} and the uncalibrated ones in {@link #uncalibrated}, both in the buffer's
 * channel order.
 */
public final class SampleBatch {

	public final double[][] calibrated;
	public final double[][] uncalibrated;

	SampleBatch(double[][] calibrated, double[][] uncalibrated) {
		this.calibrated = calibrated;
		this.uncalibrated = uncalibrated;
	}
}
