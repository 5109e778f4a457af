package com.elvazo.subprocess;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.libgdx.desktop.DesktopLauncherProcess3D;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The 3D orientation view as a child process fed by the router, as the animation window runs it.
 */
class ProcessRouterTest {

	@Test
	void orientationProcessTakesTheRoutedDataSetsAndKeepsRendering() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb with Mesa)");
		ProcessLauncher launcher = new ProcessLauncher();
		// The child gets this JVM's class path, which must name every class a launcher loaded.
		String classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", fullClassPath());
		try {
			launcher.launch(DesktopLauncherProcess3D.class);
		} finally {
			System.setProperty("java.class.path", classPath);
		}
		try {
			ProcessRouter router = new ProcessRouter();
			router.subscribe("device", launcher);
			for (int i = 0; i < 20; i++) {
				router.send(axes(i));
			}
			assertTrue(whiteSceneShown(15000), "the orientation view drew no scene");
			assertTrue(launcher.process.isAlive(), "the orientation process ended on the data sets");
		} finally {
			launcher.process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
		}
	}

	/**
	 * This JVM's class path, with the entries of a launcher's own class loader (as the JUnit
	 * console launcher's) added.
	 */
	private static String fullClassPath() throws Exception {
		StringBuilder path = new StringBuilder(System.getProperty("java.class.path"));
		ClassLoader loader = ProcessRouterTest.class.getClassLoader();
		if (loader instanceof URLClassLoader) {
			for (URL url : ((URLClassLoader) loader).getURLs()) {
				path.append(File.pathSeparator).append(new File(url.toURI()).getPath());
			}
		}
		return path.toString();
	}

	private static DataSet axes(double x) {
		DataSet dataSet = new DataSet("device", "Shimmer_A1B2");
		dataSet.addValue(SensorChannel.X_AXIS, "CAL", "m/s^2", x);
		dataSet.addValue(SensorChannel.Y_AXIS, "CAL", "m/s^2", 0.0);
		dataSet.addValue(SensorChannel.Z_AXIS, "CAL", "m/s^2", 9.81);
		return dataSet;
	}

	/** True once at least 100000 screen pixels are white, the colour the blank scene clears to. */
	private static boolean whiteSceneShown(long timeoutMillis) throws Exception {
		Robot robot = new Robot();
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		int white = Color.WHITE.getRGB();
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(500);
			BufferedImage shot = robot.createScreenCapture(screen);
			int count = 0;
			for (int y = 0; y < shot.getHeight(); y++) {
				for (int x = 0; x < shot.getWidth(); x++) {
					if ((shot.getRGB(x, y) | 0xFF000000) == white) {
						count++;
					}
				}
			}
			if (count >= 100000) {
				return true;
			}
		}
		return false;
	}
}
