/*
 * Checks the peak detector on a pure sine with a known period, then runs its main and checks the
 * files it writes.
 */
package com.elvazo.algorithms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Peak counting on a signal with a known number of cycles.
 */
class PeakdetTest {

	@Test
	void countsOnePeakPerCycleOfASine() {
		List<Double> signal = new ArrayList<>();
		for (int i = 0; i < 500; i++) {
			// 500 samples at 50 per cycle make ten full cycles. Each maximum falls a quarter
			// period in, at index 12.5 + 50k.
			signal.add(Math.sin(2 * Math.PI * i / 50.0));
		}
		Peakdet peakdet = new Peakdet(signal, 0.2);
		peakdet.findPeaks();

		assertEquals(10, peakdet.countPeaks());
		for (int k = 0; k < 10; k++) {
			// The true peak lies between indices 12 and 13, where sin is about 0.998 at both, so
			// either index passes within 0.5.
			assertEquals(12.5 + 50 * k, (double) peakdet.getMaxPositions().get(k), 0.5);
			assertEquals(1.0, (double) peakdet.getMaxValues().get(k), 0.01);
		}
	}

	@Test
	void mainWritesTheSignalAndItsMaximaAndMinima(@TempDir Path out) throws Exception {
		PrintStream console = System.out;
		// Discards the main's console output for the duration of the run.
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		try {
			Peakdet.main(new String[] { out.toString() + File.separator });
		} finally {
			System.setOut(console);
		}
		File[] signal = out.toFile().listFiles((dir, name) -> name.endsWith("peakDetection.csv"));
		File[] maxima = out.toFile().listFiles((dir, name) -> name.endsWith("peakDetectionMax.csv"));
		assertEquals(1002, Files.readAllLines(signal[0].toPath()).size());
		List<String> rows = Files.readAllLines(maxima[0].toPath());
		// The first line of the maxima file is sep= followed by a tab, in quotes.
		assertEquals("\"sep=\t\"", rows.get(0));
		// 0.3 sin(x) + sin(1.3 x) over x = 0..1000 has about one maximum per 2 pi / 1.3.
		assertEquals(207, rows.size(), 10);
	}
}
