package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.gui.calibration.CalibrationReviewPanel;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IMU calibration review as the main window opens it, in the program started as it starts
 * (default edition, behind its licence check): the live data card's Configure button, then the
 * configure card's CALIBRATION tab. The video job (webcam and audio source selection, the video
 * window) has no way in from the main window: nothing there creates its panels.
 */
class MainWindowVideoCalibrationTest {

	@TempDir
	static Path home;
	private static String userHome;
	private static MainWindow window;

	@BeforeAll
	static void start() throws Exception {
		userHome = System.getProperty("user.home");
		window = GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, Collections.emptyMap(),
				() -> LauncherConsensys.main(new String[0]));
	}

	@AfterAll
	static void close() throws Exception {
		GuiTestSupport.closeProgram(userHome);
	}

	@Test
	void theLiveDataConfigureButtonAndTheCalibrationTabShowTheImuCalibrationReviewOfTheDevice() throws Exception {
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
		AbstractButton configure = GuiTestSupport.button(MainWindow.liveDataPanel, "Configure");
		assertNotNull(configure);
		SwingUtilities.invokeAndWait(() -> configure.doClick());
		assertEquals(MainWindow.CONFIGURE_CARD, MainWindow.activeCardName);

		PanelConfigure panel = window.configurePanel;
		AbstractButton tab = GuiTestSupport.button(panel, "CALIBRATION");
		assertNotNull(tab);
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(tab));
		GuiTestSupport.waitFor(() -> panel.calibrationPanel.isShowing(), 5000);
		assertTrue(tab.isSelected());

		// one section of offset, sensitivity and alignment per IMU sensor of the device, each on its default
		CalibrationReviewPanel review = panel.calibrationPanel;
		assertTrue(GuiTestSupport.hasLabel(review, "IMU Calibration Parameters Review"));
		List<String> sensors = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> collectSensorTitles(review, sensors));
		assertEquals(panel.selectedDevice.getCalibrationMap().size(), sensors.size(), sensors.toString());
		assertTrue(sensors.get(0).startsWith("Accelerometer LN  (Range: ±2g)"), sensors.toString());
		assertTrue(sensors.get(1).startsWith("Gyroscope  (Range: ±250dps)"), sensors.toString());
		assertEquals(sensors.size(), count(review, "OffsetTable"));
		assertTrue(GuiTestSupport.hasLabel(review, "N/A (using default)"));
	}

	/** The titles of the sensor sections below the container, in order. */
	private static void collectSensorTitles(Container root, List<String> titles) {
		for (Component c : root.getComponents()) {
			if (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains("(Range: ")) {
				titles.add(((JLabel) c).getText());
			}
			if (c instanceof Container) {
				collectSensorTitles((Container) c, titles);
			}
		}
	}

	/** The number of showing tables of the given name below the container. */
	private static int count(Container root, String name) {
		int n = 0;
		for (Component c : root.getComponents()) {
			if (c instanceof JTable && name.equals(c.getName()) && c.isShowing()) {
				n++;
			}
			if (c instanceof Container) {
				n += count((Container) c, name);
			}
		}
		return n;
	}
}
