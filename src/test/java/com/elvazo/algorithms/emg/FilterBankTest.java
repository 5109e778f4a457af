package com.elvazo.algorithms.emg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The EMG band-pass at a rate whose Nyquist frequency lies below the 250 Hz default upper edge.
 */
class FilterBankTest {

	@Test
	void bandPassesAt256Hz() {
		FilterBank bank = new FilterBank(256);
		double peak = 0;
		double mean = 0;
		for (int i = 0; i < 1024; i++) {
			// a 50 Hz signal inside the band on a 3 mV offset below it
			double value = bank.lowpassFilter.filter(3 + Math.sin(2 * Math.PI * 50 * i / 256.0));
			if (i >= 512) {
				peak = Math.max(peak, Math.abs(value));
				mean += value / 512;
			}
		}
		assertEquals(1, peak, 0.05);
		assertEquals(0, mean, 0.05);
	}
}
