package com.elvazo.advance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The CSV-to-data-set job on the shipped ECG sample (4 header rows, 512 rows at 256 Hz).
 */
class DatFiletoOJCTest {

	@Test
	void printsTheCalibratedEcgOfEveryRow() throws Exception {
		String input = Paths.get(DatFiletoOJCTest.class.getResource("/samples/SensorDataECG256Hz_82BPM.csv").toURI())
				.toString();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			DatFiletoOJC.main(new String[] { input });
		} finally {
			System.setOut(console);
		}
		// Other tests' threads may print meanwhile: only the ECG lines are counted.
		int rows = 0;
		double peak = 0;
		for (String line : printed.toString().split("\n")) {
			if (line.startsWith("Shimmer_ECG ECG RA-LL: ")) {
				assertTrue(line.endsWith(" mV"), line);
				peak = Math.max(peak, Double.parseDouble(line.split(" ")[3]));
				rows++;
			}
		}
		assertEquals(512, rows);
		assertEquals(1.2, peak, 0.05);
	}
}
