/*
 * Writes binary logs with the test writer, reads them back through the log reader and checks the
 * results. The checks cover header fields, sample rows, the optional per-sample offset column, and
 * which files the reader marks invalid. Rows come in batches from readSamples, and each call
 * continues where the last one stopped.
 */
package com.elvazo.binaryfile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShimmerSDLogTest {

	@TempDir
	File dir;

	@Test
	void readsHeaderAndSamplesOfALog() throws IOException {
		// The clock counts 32768 ticks per second, which matches the division by 32.768 to
		// milliseconds below.
		long rtc = 1_700_000_000L * 32768;
		// starts 100 samples before the 24-bit timestamp wraps
		long first = (1L << 24) * 5 - 100 * SdLogWriter.TICKS_PER_SAMPLE;
		File file = SdLogWriter.write(new File(dir, "000"), SdLogWriter.device("Shimmer_A1", "walk", 1_700_000_000), rtc, first, 250, null);

		ShimmerSDLog log = new ShimmerSDLog(file.getPath(), "Session2");
		assertTrue(log.isValid());
		assertEquals("Shimmer_A1", log.deviceName);
		assertEquals("walk", log.getTrialName());
		assertEquals(1_700_000_000L, log.getConfigTime());
		assertEquals("00:06:66:AB:CD:EF", log.macAddress);
		assertEquals(3, log.getConfigVersion().hardwareVersion);
		assertEquals(14, log.getConfigVersion().firmwareVersionInternal);
		assertEquals(31, log.daughterCardId.boardId);
		assertEquals(51.2, log.getSampleRate(), 1e-9);
		assertEquals(250, log.getSampleCount());
		// The header's first timestamp comes back split into a high part and a low part that add
		// up to it.
		assertEquals(first, log.getTimestampHigh() + log.getTimestampLow(), 0);
		assertEquals(ShimmerSDLog.FORMAT_PLAIN, log.dataFormat);
		// Column 0 is the device timestamp, column 1 the clock and column 2 the clock in ms. The
		// channel columns follow.
		assertEquals(Arrays.asList("TimeStamp", "Real_Time_Clock", "RealTime"), Arrays.asList(log.getColumnNames()).subList(0, 3));

		double[][] head = log.readSamples(200);
		// The second call continues from sample 200, so only 50 remain, and a third call returns
		// none.
		double[][] rest = log.readSamples(200);
		assertEquals(200, head.length);
		assertEquals(50, rest.length);
		assertEquals(0, log.readSamples(10).length);
		// the device clock counts on across the wrap of its 24-bit timestamp
		assertEquals(first + 150L * SdLogWriter.TICKS_PER_SAMPLE, head[150][0], 0);
		assertEquals(first + 249L * SdLogWriter.TICKS_PER_SAMPLE, rest[49][0], 0);
		assertEquals((rtc + 249L * SdLogWriter.TICKS_PER_SAMPLE) / 32.768, rest[49][2], 1e-6);
		// Sample 249 carries 1000 + 249, 2000 + 249 and 3000 + 249 in its three channels.
		assertArrayEquals(new double[] {1249, 2249, 3249}, Arrays.copyOfRange(rest[49], 3, 6), 0);
		log.close();
	}

	@Test
	void readsTheSyncOffsetOfEachSample() throws IOException {
		// The offset -70000 checks that a negative 32-bit offset is read with its sign.
		File file = SdLogWriter.write(new File(dir, "000"), SdLogWriter.device("S", "t", 1), 0, 0, 3, new int[] {0, -70000, 12});

		ShimmerSDLog log = new ShimmerSDLog(file.getPath(), "Session1");
		assertEquals(ShimmerSDLog.FORMAT_SYNC, log.dataFormat);
		assertEquals("OFFSET", log.getColumnNames()[3]);
		double[][] rows = log.readSamples(3);
		assertEquals(-70000, rows[1][3], 0);
		assertEquals(12, rows[2][3], 0);
		// With the offset in column 3, the channels move to columns 4 to 6, and 3002 is the third
		// channel of sample 2.
		assertEquals(3002, rows[2][6], 0);
		log.close();
	}

	@Test
	void logsWithoutSamplesOrAKnownFormatAreInvalid() throws IOException {
		File header = SdLogWriter.write(new File(dir, "000"), SdLogWriter.device("S", "t", 1), 0, 0, 0, null);
		// A log holding only a header, with zero samples, is invalid.
		assertFalse(new ShimmerSDLog(header.getPath(), "s").isValid());

		File cut = new File(dir, "001");
		// A 100-byte file is shorter than a header.
		Files.write(cut.toPath(), new byte[100]);
		assertFalse(new ShimmerSDLog(cut.getPath(), "s").isValid());

		byte[] bytes = Files.readAllBytes(SdLogWriter.write(new File(dir, "002"), SdLogWriter.device("S", "t", 1), 0, 0, 5, null).toPath());
		// Byte 401 holds the data format. The writer only puts 0 or 1 there, so 7 is unknown to
		// the reader.
		bytes[401] = 7;
		Files.write(cut.toPath(), bytes);
		assertFalse(new ShimmerSDLog(cut.getPath(), "s").isValid());
	}

	@Test
	void aMissingLogFailsToOpen() {
		// A missing file makes the constructor throw. The invalid files above construct fine and
		// report isValid as false.
		assertThrows(FileNotFoundException.class, () -> new ShimmerSDLog(new File(dir, "none").getPath(), "s"));
	}
}
