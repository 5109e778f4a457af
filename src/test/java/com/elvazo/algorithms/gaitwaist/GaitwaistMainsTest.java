/*
 * Runs the step counting and gait detection mains in the same JVM and captures what they print by
 * swapping System.out. The printed text is then parsed to check the results. The run helper puts
 * the console back in a finally block, so a main that throws still leaves later tests printing
 * normally.
 */
package com.elvazo.algorithms.gaitwaist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The step counting and gait detection jobs, from their mains, on the shipped sample recordings:
 * ten seconds of walking at one step a second, and 30 s with walking from 8 s to 22 s.
 */
class GaitwaistMainsTest {

	/**
	 * Lets either main be passed as a method reference, since each takes String[] and may throw.
	 */
	interface Main {
		void run(String[] args) throws Exception;
	}

	private static String run(Main main, String... args) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			main.run(args);
		} finally {
			System.setOut(console);
		}
		return printed.toString();
	}

	private static String sample(String name) throws Exception {
		// Paths.get needs a file URI, so the samples must sit on the class path as plain files
		// rather than inside a jar.
		return Paths.get(GaitwaistMainsTest.class.getResource("/samples/" + name).toURI()).toString();
	}

	/** The numbers printed under a heading, up to the next empty line. */
	private static List<Double> listUnder(String text, String heading) {
		List<String> lines = Arrays.asList(text.split("\\R"));
		List<Double> values = new ArrayList<>();
		for (int i = lines.indexOf(heading) + 1; i < lines.size() && !lines.get(i).isEmpty(); i++) {
			values.add(Double.parseDouble(lines.get(i)));
		}
		return values;
	}

	@Test
	void countsTheStepsOfAWalk(@TempDir Path out) throws Exception {
		String text = run(MainCountSteps::main, sample("steps.csv"), out.toString() + File.separator);
		String[] lines = text.split("\\R");
		// The last printed line reads "Steps = n". Ten seconds at one step a second gives 10, and
		// the check allows one step either way.
		int steps = Integer.parseInt(lines[lines.length - 1].replace("Steps = ", "").trim());
		assertTrue(steps >= 9 && steps <= 11, text);
		// The job writes three files into the output folder. The folder is passed with a trailing
		// separator.
		assertEquals(3, out.toFile().list().length);
	}

	@Test
	void findsTheGaitPeriodOfAWalk(@TempDir Path out) throws Exception {
		String text = run(MainDetectGait::main, sample("gait.tsv"), out.toString() + File.separator);
		List<Double> starts = listUnder(text, "Gait period start times (s): ");
		List<Double> ends = listUnder(text, "Gait period end times (s): ");
		assertEquals(1, starts.size(), text);
		// Walking starts at 8 s, so 7.8 within 1.0 accepts starts from 6.8 to 8.8 s. Ends are
		// accepted from 21 to 24 s around the 22 s end.
		assertEquals(7.8, starts.get(0), 1.0);
		assertEquals(22.5, ends.get(0), 1.5);
		assertTrue(text.contains("Active time (s) = "), text);
	}
}
