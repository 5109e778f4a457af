/*
 * Starts each generator main in a child JVM with this test's class path and collects its merged
 * output on a reader thread for 1.5 s. It then kills the process and checks the printed outlet
 * messages. The reader and the test thread share the buffer under its lock. The kill comes before
 * the join because the reader's stream only ends once the process is gone.
 */
package com.elvazo.algorithms.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The two LSL generator mains, which run until stopped: each runs in its own JVM for a second and
 * a half against the LSL stand-in.
 */
class GeneratorMainsTest {

	/**
	 * The java.class.path property may miss entries that a URL class loader holds, so those URLs
	 * are appended too.
	 */
	private static String classPath() throws Exception {
		StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				path.append(File.pathSeparator).append(Paths.get(url.toURI()));
			}
		}
		return path.toString();
	}

	/** What the main prints in its first 1.5 s (at most 64 kB). */
	private static String runBriefly(Class<?> main) throws Exception {
		// Uses the java launcher of the running JVM.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// redirectErrorStream merges stderr into stdout, so error messages also land in the
		// captured text.
		Process process = new ProcessBuilder(java, "-cp", classPath(), main.getName()).redirectErrorStream(true).start();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Thread reader = new Thread(() -> {
			byte[] buffer = new byte[4096];
			try (InputStream in = process.getInputStream()) {
				for (int n; (n = in.read(buffer)) > 0;) {
					synchronized (printed) {
						// Output past 64 kB is still read but dropped, so the child never blocks
						// on a full pipe.
						if (printed.size() < 65536) {
							printed.write(buffer, 0, n);
						}
					}
				}
			} catch (Exception e) {
				// the process was stopped
			}
		});
		reader.start();
		Thread.sleep(1500);
		// destroyForcibly followed by waitFor makes sure the process has ended, which closes the
		// pipe so the reader's read returns or throws.
		process.destroyForcibly().waitFor();
		// The join is bounded so a stuck reader cannot hang the test.
		reader.join(2000);
		synchronized (printed) {
			return printed.toString();
		}
	}

	@Test
	void signalGeneratorPushesEachSignalToItsOutlet() throws Exception {
		String text = runBriefly(SignalGeneratorTest.class);
		assertTrue(text.contains("Creating outlet for Sensor System_Timestamp_plot..."), text);
		// The leading newline requires the signal name to start a line.
		assertTrue(text.contains("\nSineWave_Z50.0"), text);
		assertFalse(text.contains("Error initializing LSL Outlets"), text);
	}

	@Test
	void lslGeneratorPushesThreeChannelSamples() throws Exception {
		String text = runBriefly(LSLGeneratorTest.class);
		assertTrue(text.contains("Creating outlet for Sensor SineWave..."), text);
		assertFalse(text.contains("Error initializing LSL Outlets"), text);
		assertFalse(text.contains("Exception"), text);
	}
}
