package com.elvazo.algorithms.resultAggregator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The group-response job: the shipped replay (four devices, six rows each, 100 ms apart) goes
 * through the trend and peak aggregators, whose counts land in two CSV files.
 */
class ProcessUsingResultAggregatorTest {

	private static List<String> results(Path out, String name) throws Exception {
		File[] files = out.toFile().listFiles((dir, file) -> file.endsWith(name));
		assertEquals(1, files.length);
		return Files.readAllLines(files[0].toPath());
	}

	@Test
	void aggregatesTheReplayedDevices(@TempDir Path out) throws Exception {
		ProcessUsingResultAggregator.main(new String[] {
				new File(ProcessUsingResultAggregatorTest.class.getResource("/skydiveordereddata.csv").toURI()).getPath(),
				out.toString() + File.separator });
		int mostTrue = 0;
		for (String line : results(out, "trendaggregateresults.csv")) {
			mostTrue = Math.max(mostTrue, (int) Double.parseDouble(line.split(",")[1]));
		}
		// At most three of the four devices have a true trend at once.
		assertEquals(3, mostTrue);
		assertTrue(results(out, "peakaggregateresults.csv").size() > 1);
	}
}
