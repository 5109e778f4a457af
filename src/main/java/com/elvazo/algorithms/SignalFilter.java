package com.elvazo.algorithms;

/**
 * Finite impulse response filter designed by the windowed-sinc method (Hamming window): low-pass,
 * high-pass, band-pass or band-stop at given cutoff frequencies.
 * <p>
 * {@link #filter(double)} filters a stream one sample at a time (causal, delayed by half the
 * kernel length); {@link #filterData(double[])} filters a whole recording with the kernel centred
 * on each sample, so the output is not delayed.
 */
public class SignalFilter {

	public static final int LOW_PASS = 0;
	public static final int HIGH_PASS = 1;
	public static final int BAND_PASS = 2;
	public static final int BAND_STOP = 3;

	/** Kernel length when none is given. */
	private static final int DEFAULT_TAPS = 200;

	private final double[] kernel;
	/** The latest inputs of the stream, newest at {@link #position}. */
	private final double[] history;
	private int position;

	/**
	 * A filter with the default kernel length of 200 taps.
	 *
	 * @see #SignalFilter(int, double, double[], int)
	 */
	public SignalFilter(int type, double samplingRate, double[] cutoffs) {
		this(type, samplingRate, cutoffs, DEFAULT_TAPS);
	}

	/**
	 * @param type {@link #LOW_PASS}, {@link #HIGH_PASS}, {@link #BAND_PASS} or {@link #BAND_STOP}
	 * @param samplingRate sampling rate of the signal, in Hz
	 * @param cutoffs the cutoff frequency in Hz (low- and high-pass), or the lower and upper edge
	 *            of the band (band-pass and band-stop); each must lie between 0 and half the rate
	 * @param nTaps kernel length; an even length is made odd by one, so the kernel is centred on
	 *            a sample
	 * @throws IllegalArgumentException for an unknown type, a rate that is not positive, missing
	 *             cutoffs, cutoffs outside (0, rate/2) or a band whose edges are not in order
	 */
	public SignalFilter(int type, double samplingRate, double[] cutoffs, int nTaps) {
		if (!(samplingRate > 0)) {
			throw new IllegalArgumentException("Sampling rate must be positive: " + samplingRate);
		}
		if (nTaps < 1) {
			throw new IllegalArgumentException("Filter needs at least one tap: " + nTaps);
		}
		int taps = nTaps % 2 == 0 ? nTaps + 1 : nTaps;
		double nyquist = samplingRate / 2;
		switch (type) {
		case LOW_PASS:
		case HIGH_PASS:
			if (cutoffs == null || cutoffs.length < 1) {
				throw new IllegalArgumentException("Filter needs a cutoff frequency");
			}
			checkCutoff(cutoffs[0], nyquist);
			double[] lowPass = lowPass(cutoffs[0] / samplingRate, taps);
			kernel = type == LOW_PASS ? lowPass : invert(lowPass);
			break;
		case BAND_PASS:
		case BAND_STOP:
			if (cutoffs == null || cutoffs.length < 2) {
				throw new IllegalArgumentException("Band filter needs two cutoff frequencies");
			}
			checkCutoff(cutoffs[0], nyquist);
			checkCutoff(cutoffs[1], nyquist);
			if (cutoffs[0] >= cutoffs[1]) {
				throw new IllegalArgumentException("Lower band edge must be below the upper: " + cutoffs[0] + ", "
						+ cutoffs[1]);
			}
			double[] upper = lowPass(cutoffs[1] / samplingRate, taps);
			double[] lower = lowPass(cutoffs[0] / samplingRate, taps);
			double[] bandPass = new double[taps];
			for (int i = 0; i < taps; i++) {
				bandPass[i] = upper[i] - lower[i];
			}
			kernel = type == BAND_PASS ? bandPass : invert(bandPass);
			break;
		default:
			throw new IllegalArgumentException("Unknown filter type: " + type);
		}
		history = new double[taps];
	}

	/**
	 * Filters the next sample of a stream and returns the filtered value; the stream starts from
	 * silence.
	 */
	public double filter(double sample) {
		position = (position + 1) % history.length;
		history[position] = sample;
		double sum = 0;
		int index = position;
		for (int k = 0; k < kernel.length; k++) {
			sum += kernel[k] * history[index];
			index = index == 0 ? history.length - 1 : index - 1;
		}
		return sum;
	}

	/**
	 * Filters a whole recording, the kernel centred on each sample; beyond either end the
	 * recording is taken to stay at its end value, so an offset raises no edge transient. The
	 * stream state of {@link #filter(double)} is not touched.
	 */
	public double[] filterData(double[] data) {
		int half = kernel.length / 2;
		double[] out = new double[data.length];
		for (int i = 0; i < data.length; i++) {
			double sum = 0;
			for (int k = 0; k < kernel.length; k++) {
				int j = Math.max(0, Math.min(data.length - 1, i + half - k));
				sum += kernel[k] * data[j];
			}
			out[i] = sum;
		}
		return out;
	}

	private static void checkCutoff(double cutoff, double nyquist) {
		if (!(cutoff > 0 && cutoff < nyquist)) {
			throw new IllegalArgumentException("Cutoff " + cutoff + " Hz must lie between 0 and " + nyquist + " Hz");
		}
	}

	/** Windowed-sinc low-pass kernel with unit gain at 0 Hz; fc is the cutoff over the rate. */
	private static double[] lowPass(double fc, int taps) {
		double[] h = new double[taps];
		int middle = taps / 2;
		double sum = 0;
		for (int n = 0; n < taps; n++) {
			int m = n - middle;
			double sinc = m == 0 ? 2 * Math.PI * fc : Math.sin(2 * Math.PI * fc * m) / m;
			double window = taps == 1 ? 1 : 0.54 - 0.46 * Math.cos(2 * Math.PI * n / (taps - 1));
			h[n] = sinc * window;
			sum += h[n];
		}
		for (int n = 0; n < taps; n++) {
			h[n] /= sum;
		}
		return h;
	}

	/** The complementary kernel: a unit impulse at the centre minus the kernel. */
	private static double[] invert(double[] h) {
		double[] inverted = new double[h.length];
		for (int n = 0; n < h.length; n++) {
			inverted[n] = -h[n];
		}
		inverted[h.length / 2] += 1;
		return inverted;
	}
}
