package com.elvazo.algorithms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Peak counting on a signal with a known number of cycles.
 */
class PeakdetTest {

	@Test
	void countsOnePeakPerCycleOfASine() {
		List<Double> signal = new ArrayList<>();
		for (int i = 0; i < 500; i++) {
			signal.add(Math.sin(2 * Math.PI * i / 50.0));
		}
		Peakdet peakdet = new Peakdet(signal, 0.2);
		peakdet.findPeaks();

		assertEquals(10, peakdet.countPeaks());
		for (int k = 0; k < 10; k++) {
			assertEquals(12.5 + 50 * k, (double) peakdet.getMaxPositions().get(k), 0.5);
			assertEquals(1.0, (double) peakdet.getMaxValues().get(k), 0.01);
		}
	}
}
