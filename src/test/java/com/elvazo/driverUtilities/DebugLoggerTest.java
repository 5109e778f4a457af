/*
 * Checks the version comparison helpers on numeric and string versions. It checks that a logging
 * DebugLogger writes a line whose bracketed time parseTimestamp reads back, while a quiet one
 * writes nothing. It also checks the wrapping ramp of getRampValues.
 */
package com.elvazo.driverUtilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The helpers that firmware/database compatibility checks, the log-file reader and the radio
 * emulator rest on.
 */
class DebugLoggerTest {

	@Test
	void versionChecksRequireAtLeastTheGivenVersionAndTheSameFirmware() {
		assertTrue(DebugLogger.isVersionCompatible(0, 14, 0, 0, 14, 0));
		// Parts compare from the left: 1.0.0 is at least 0.14.3 even though its minor and patch
		// are lower.
		assertTrue(DebugLogger.isVersionCompatible(1, 0, 0, 0, 14, 3));
		assertFalse(DebugLogger.isVersionCompatible(0, 13, 9, 0, 14, 0));
		assertTrue(DebugLogger.compareVersions(3, 1, 2, 0, 3, 1, 0, 0));
		assertFalse(DebugLogger.compareVersions(2, 1, 2, 0, 3, 1, 0, 0));
		assertFalse(DebugLogger.isSupportedVersion(3, 0, 6, 13, 3, 0, 6, 14));
		// The string form compares as numbers: 10 beats 9, although "10" sorts before "9" as text.
		assertTrue(DebugLogger.compareVersions("1", "10", "0", "1", "9", "5"));
		assertFalse(DebugLogger.isSameVersion(1, 2, 3, 1, 2, 4));
	}

	@Test
	void aLoggedLineCarriesATimeTheLogReaderParsesBack() {
		PrintStream console = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		long before = System.currentTimeMillis();
		// Stdout is swapped so that both loggers' output can be read; the finally puts the console
		// back even if logging throws.
		System.setOut(new PrintStream(captured, true));
		try {
			new DebugLogger("Test", true).log("Timer: 00:01:00");
			new DebugLogger("Quiet", false).log("not written");
		} finally {
			System.setOut(console);
		}
		String line = captured.toString().trim();
		assertFalse(line.contains("not written"));
		// The time is the text between the line's first [ and ].
		String time = line.substring(line.indexOf('[') + 1, line.indexOf(']'));
		long parsed = DebugLogger.parseTimestamp(time);
		assertTrue(parsed >= DebugLogger.toTimestamp(before - 1) && parsed <= System.currentTimeMillis());
		assertEquals(-1L, DebugLogger.parseTimestamp("12:00 not a time"));
	}

	@Test
	void rampWrapsFromMaxBackToMin() {
		// Start -32, step 1, five values: after reaching the maximum -30 the next value is the
		// minimum -120.
		assertArrayEquals(new int[] { -32, -31, -30, -120, -119 }, DebugLogger.getRampValues(-120, -30, 5, 1, -32));
	}
}
