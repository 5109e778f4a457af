package com.elvazo.driverUtilities;

/**
 * Summary of a power spectrum: its mean frequency (the power-weighted average frequency) and its
 * median frequency (the frequency below which half of the total power lies). A result made with
 * no spectrum has neither, and both read NaN.
 */
public class FftResult {

	private final double mean;
	private final double median;

	public FftResult() {
		this.mean = Double.NaN;
		this.median = Double.NaN;
	}

	/**
	 * @param frequencies the frequency of each bin, in ascending order
	 * @param power the power in each bin; the same length as frequencies
	 */
	public FftResult(double[] frequencies, double[] power) {
		if (frequencies.length != power.length) {
			throw new IllegalArgumentException("frequencies and power differ in length");
		}
		double total = 0;
		double weighted = 0;
		for (int i = 0; i < power.length; i++) {
			total += power[i];
			weighted += frequencies[i] * power[i];
		}
		if (total <= 0) {
			this.mean = Double.NaN;
			this.median = Double.NaN;
			return;
		}
		this.mean = weighted / total;
		double half = total / 2;
		double cumulative = 0;
		double medianFrequency = frequencies[frequencies.length - 1];
		for (int i = 0; i < power.length; i++) {
			cumulative += power[i];
			if (cumulative >= half) {
				medianFrequency = frequencies[i];
				break;
			}
		}
		this.median = medianFrequency;
	}

	public double getMean() {
		return mean;
	}

	public double getMedian() {
		return median;
	}
}
