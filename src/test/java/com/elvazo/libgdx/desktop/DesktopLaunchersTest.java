/*
 * Starts each desktop launcher as a separate JVM and checks it from outside, the way a user would
 * see it. Scene launchers are checked by polling screen captures until enough pixels match the
 * colour the scene clears to. Process launchers are checked through their standard input and
 * output. start builds the child command and decides whether its output is kept for reading,
 * classPath gives the child the classes this JVM can see, and readLine skips output until a marker
 * line. Every test kills its child in a finally block, and the whole class is skipped when no
 * display is available.
 */
package com.elvazo.libgdx.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The libgdx launchers started as their own programs, as a user starts them: a scene window must
 * fill with the white its scene clears to (the models are blank placeholders) while it runs, and
 * the process launchers must read data sets from their input and end when it closes.
 */
class DesktopLaunchersTest {

	/**
	 * Opaque white as ARGB; waitForPixels sets each captured pixel's alpha byte to 0xFF before
	 * comparing, so this full-alpha value can match.
	 */
	private static final int WHITE = Color.WHITE.getRGB();

	/** Pixels of the clear colour a rendering window shows at least (a 640x480 scene has 307200). */
	private static final int MIN_PIXELS = 100000;

	@BeforeAll
	static void needsDisplay() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb with Mesa)");
	}

	@ParameterizedTest
	@ValueSource(classes = { DesktopLauncherHelloWorld.class, DesktopLauncher3DShimmer.class, DesktopLauncher3DRAMultiShimmer.class,
			DesktopLauncherPanel.class })
	void rendersItsSceneOnWhite(Class<?> launcher) throws Exception {
		// Output is discarded because nothing reads it, so the child never blocks writing to a
		// full, unread pipe.
		Process process = start(launcher, true);
		try {
			// The 15 s allow for JVM start-up and the first frames; the check passes as soon as
			// one capture holds 100000 white pixels.
			assertTrue(waitForPixels(WHITE, 15000), launcher.getSimpleName() + " drew no scene");
		} finally {
			// Forced kill with a bounded wait, so the window is gone before the next test starts
			// its own.
			process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
		}
	}

	/** DesktopLauncher ends a first application before it starts the one that draws (cleared to red). */
	@Test
	void launcherDrawsItsSecondApplicationOnceTheFirstHasEnded() throws Exception {
		Process process = start(DesktopLauncher.class, true);
		try {
			// waitFor returning false after 5 s means the JVM is still alive: ending the first
			// application did not end the process.
			assertFalse(process.waitFor(5, TimeUnit.SECONDS), "DesktopLauncher ended");
			assertTrue(waitForPixels(Color.RED.getRGB(), 15000), "DesktopLauncher drew nothing");
		} finally {
			process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
		}
	}

	@Test
	void processLauncherPrintsTheAxesOfEachDataSetFromStdin() throws Exception {
		// stdout is kept as a pipe because the test reads the printed lines; only stderr is
		// discarded.
		Process process = start(DesktopLauncherProcess.class, false);
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			// readLine skips any log lines printed first and returns the ready marker, or null if
			// stdout ends, which fails the comparison.
			assertEquals("ProcessLaunched", readLine(out, "ProcessLaunched"));
			DataOutputStream in = new DataOutputStream(process.getOutputStream());
			// Each data set is framed as a big-endian int byte count from writeInt, followed by
			// exactly that many bytes.
			byte[] bytes = axes("Shimmer_A1B2", 1.5, -2.0, 9.81).toByteArray();
			in.writeInt(bytes.length);
			in.write(bytes);
			// Without the flush, the frame could stay in the stream's buffer and the child would
			// wait forever for it.
			in.flush();
			// Expected output is the device name, then the X, Y and Z values in the order axes
			// added them, separated by tabs.
			assertEquals("Shimmer_A1B2\t1.5\t-2.0\t9.81", readLine(out, "Shimmer_A1B2"));
		} finally {
			process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
		}
	}

	/** The parent ends a launcher by closing its input, as it does when it closes. */
	@ParameterizedTest
	@ValueSource(classes = { DesktopLauncherProcess.class, DesktopLauncherProcess3D.class })
	void closingItsInputEndsTheProcess(Class<?> launcher) throws Exception {
		Process process = start(launcher, false);
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			assertEquals("ProcessLaunched", readLine(out, "ProcessLaunched"));
			// Closing stdin gives the child end of input, and that alone must make it exit.
			process.getOutputStream().close();
			// true within 15 s means the process ended by itself, before the forced kill in
			// finally.
			assertTrue(process.waitFor(15, TimeUnit.SECONDS), launcher.getSimpleName() + " kept running after its input closed");
		} finally {
			process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
		}
	}

	/**
	 * One calibrated value per axis in m/s^2, all under a single device name, used as the framed
	 * input.
	 */
	private static DataSet axes(String name, double x, double y, double z) {
		DataSet dataSet = new DataSet("device", name);
		dataSet.addValue(SensorChannel.X_AXIS, "CAL", "m/s^2", x);
		dataSet.addValue(SensorChannel.Y_AXIS, "CAL", "m/s^2", y);
		dataSet.addValue(SensorChannel.Z_AXIS, "CAL", "m/s^2", z);
		return dataSet;
	}

	private static Process start(Class<?> main, boolean discardOutput) throws IOException {
		// Runs the child on the same Java installation as this JVM.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		ProcessBuilder builder = new ProcessBuilder(java, "-cp", classPath(), main.getName());
		if (discardOutput) {
			// stderr is merged into stdout and both are discarded, so no pipe is left for the
			// child to fill.
			builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
		} else {
			// Only stderr is dropped; stdout stays a pipe that the test must read.
			builder.redirectError(ProcessBuilder.Redirect.DISCARD);
		}
		return builder.start();
	}

	/**
	 * This JVM's class path, with the entries of a launcher's own class loader (as the JUnit
	 * console launcher's) added.
	 */
	private static String classPath() throws IOException {
		// Starts from java.class.path; when the tests are loaded by a URLClassLoader, its URLs are
		// appended so the child can also find the launcher and test classes.
		StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
		ClassLoader loader = DesktopLaunchersTest.class.getClassLoader();
		if (loader instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				try {
					// Converting through a URI turns escaped characters such as %20 back into real
					// path characters.
					path.append(File.pathSeparator).append(new File(url.toURI()).getPath());
				} catch (URISyntaxException e) {
					// A malformed URL is wrapped so callers deal only with IOException.
					throw new IOException(e);
				}
			}
		}
		return path.toString();
	}

	/**
	 * Blocks until a line with the prefix arrives; lines before it are dropped, and the method
	 * returns null when the stream ends first.
	 */
	private static String readLine(BufferedReader reader, String prefix) throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.startsWith(prefix)) {
				return line;
			}
		}
		return null;
	}

	/**
	 * Captures the whole primary screen every 500 ms until the timeout and returns true once a
	 * single capture has at least MIN_PIXELS pixels of rgb. For example, a fully drawn 640x480
	 * window gives 307200 pixels, enough to pass.
	 */
	private static boolean waitForPixels(int rgb, long timeoutMillis) throws Exception {
		Robot robot = new Robot();
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			// Sleeping before the first capture gives the window time to appear.
			Thread.sleep(500);
			BufferedImage shot = robot.createScreenCapture(screen);
			int count = 0;
			for (int y = 0; y < shot.getHeight(); y++) {
				for (int x = 0; x < shot.getWidth(); x++) {
					// ORing in 0xFF000000 forces the alpha to opaque, so only red, green and blue
					// decide; rgb must carry full alpha, as Color.getRGB does.
					if ((shot.getRGB(x, y) | 0xFF000000) == rgb) {
						count++;
					}
				}
			}
			if (count >= MIN_PIXELS) {
				return true;
			}
		}
		return false;
	}
}
