/*
 * Builds low-, band- and high-pass filters for a 256 Hz rate and passes unit sines through them.
 * The filtered amplitude is measured only in the middle half of each output. The test also checks
 * that the constructor rejects a 200 Hz low-pass cutoff, a band-stop with one edge, and a
 * band-pass whose edges are reversed.
 */
package com.elvazo.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Frequency response of the windowed-sinc filters, and the cutoffs they refuse.
 */
class SignalFilterTest {

	private static final double FS = 256;

	private static double[] sine(double frequency, int n) {
		double[] x = new double[n];
		for (int i = 0; i < n; i++) {
			// Unit amplitude, so the filtered peak reads directly as the filter's gain at that
			// frequency.
			x[i] = Math.sin(2 * Math.PI * frequency * i / FS);
		}
		return x;
	}

	/** Peak amplitude away from the ends, where the kernel overhangs the recording. */
	private static double amplitude(double[] y) {
		double max = 0;
		// For 2048 samples this scans indices 512 to 1535.
		for (int i = y.length / 4; i < 3 * y.length / 4; i++) {
			max = Math.max(max, Math.abs(y[i]));
		}
		return max;
	}

	@Test
	void lowPassKeepsSlowAndStopsFastSines() {
		SignalFilter lowPass = new SignalFilter(SignalFilter.LOW_PASS, FS, new double[] { 5 }, 200);
		// 1 Hz is far below the 5 Hz cutoff and must pass within 2%, while 40 Hz must drop below
		// 1%.
		assertEquals(1.0, amplitude(lowPass.filterData(sine(1, 2048))), 0.02);
		assertTrue(amplitude(lowPass.filterData(sine(40, 2048))) < 0.01);
	}

	@Test
	void bandPassKeepsTheBandOnly() {
		SignalFilter bandPass = new SignalFilter(SignalFilter.BAND_PASS, FS, new double[] { 10, 30 }, 200);
		// 20 Hz lies inside the 10–30 Hz band; 2 Hz and 60 Hz lie outside it on either side.
		assertEquals(1.0, amplitude(bandPass.filterData(sine(20, 2048))), 0.02);
		assertTrue(amplitude(bandPass.filterData(sine(2, 2048))) < 0.01);
		assertTrue(amplitude(bandPass.filterData(sine(60, 2048))) < 0.01);
	}

	@Test
	void streamedHighPassRemovesAnOffset() {
		SignalFilter highPass = new SignalFilter(SignalFilter.HIGH_PASS, FS, new double[] { 10 });
		double[] x = sine(40, 2048);
		double last = 0;
		double peak = 0;
		for (int i = 0; i < x.length; i++) {
			// The constant 5 is a 0 Hz offset the high-pass must remove. Only samples after 1024
			// count, so the start-up transient is excluded.
			last = highPass.filter(5 + x[i]);
			if (i > 1024) {
				peak = Math.max(peak, Math.abs(last));
			}
		}
		assertEquals(1.0, peak, 0.02);
	}

	@Test
	void refusesCutoffsOutsideTheRateAndOneEdgedBands() {
		// 200 Hz is above half of the 256 Hz rate.
		assertThrows(IllegalArgumentException.class,
				() -> new SignalFilter(SignalFilter.LOW_PASS, FS, new double[] { 200 }));
		assertThrows(IllegalArgumentException.class,
				() -> new SignalFilter(SignalFilter.BAND_STOP, FS, new double[] { 10 }));
		assertThrows(IllegalArgumentException.class,
				() -> new SignalFilter(SignalFilter.BAND_PASS, FS, new double[] { 30, 10 }));
	}
}
