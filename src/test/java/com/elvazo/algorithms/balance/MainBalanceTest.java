/*
 * Runs the balance job's main on the sample recording, capturing what it prints and writing into a
 * temporary folder. The test checks the printed row count and that the printed mean speed lies
 * strictly between 0 and 1. It then checks the single output file whose name ends in
 * balanceFile_1.csv.
 */
package com.elvazo.algorithms.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The balance job, from its main, on the shipped sample recording (1024 rows of quiet standing).
 */
class MainBalanceTest {

	@Test
	void computesBalanceMetricsAndWritesTheChunkFiles(@TempDir Path out) throws Exception {
		String input = Paths.get(MainBalanceTest.class.getResource("/samples/balance.dat").toURI()).toString();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The folder is passed with a trailing separator, and the output file is then looked
			// for directly in that folder.
			MainBalance.main(new String[] { input, out.toString() + File.separator });
		} finally {
			System.setOut(console);
		}
		String text = printed.toString();
		assertTrue(text.contains("Rows = 1024"), text);
		// \S+ takes the printed number up to the next whitespace.
		Matcher speed = Pattern.compile("Mean Speed = (\\S+)").matcher(text);
		assertTrue(speed.find());
		double meanSpeed = Double.parseDouble(speed.group(1));
		assertTrue(meanSpeed > 0 && meanSpeed < 1, text);

		File[] files = out.toFile().listFiles((dir, name) -> name.endsWith("balanceFile_1.csv"));
		assertEquals(1, files.length);
		List<String> lines = Files.readAllLines(files[0].toPath());
		// The first line is the quoted spreadsheet hint declaring tab as the separator. The file
		// has 1025 lines, one more than the 1024 input rows.
		assertEquals("\"sep=\t\"", lines.get(0));
		assertEquals(1025, lines.size());
	}
}
