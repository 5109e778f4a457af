package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.gui.calibration.CalibrationReviewPanel;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.video.VideoWindow;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The video window and the IMU calibration review as the main window opens them, in the program
 * started as it starts (default edition, behind its licence check): the live data card's Add webcam
 * menu of video inputs (FFmpeg's test pattern as the camera); the live data card's Configure
 * button, then the configure card's CALIBRATION tab.
 */
class MainWindowVideoCalibrationTest {

	@TempDir
	static Path home;
	private static MainWindow window;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty(MediaUtils.CAMERA_SETTING, MediaUtils.TEST_CAMERA);
		window = GuiTestSupport.startProgram(home, ConsensysEdition.Consensys, () -> LauncherConsensys.main(new String[0]));
	}

	@AfterAll
	static void close() throws Exception {
		System.clearProperty(MediaUtils.CAMERA_SETTING);
		GuiTestSupport.closeProgram();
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

	@Test
	void theAddWebcamMenuAddsTheTestPatternAsAVideoDeviceAndItsSecondPressShowsItOverThePlots() throws Exception {
		assumeFalse("aarch64".equals(System.getProperty("os.arch")), "javacv 1.3 has no FFmpeg/OpenCV natives for Arm64");
		SwingUtilities.invokeAndWait(() -> MainWindow.showCard(MainWindow.LIVE_DATA_CARD));
		LiveDataPanel card = MainWindow.liveDataPanel;
		JLabel addWebcam = (JLabel) GuiTestSupport.find(card, c -> c instanceof JLabel && "Add webcam".equals(((JLabel) c).getToolTipText()));
		assertNotNull(addWebcam);

		// the first press adds the input as a video device, the second shows it over the plots
		pressInputItem(addWebcam, MediaUtils.TEST_SOURCE_NAME);
		assertTrue(card.plotPanelManager.getVideoDevices().isEmpty());
		pressInputItem(addWebcam, MediaUtils.TEST_SOURCE_NAME);
		GuiTestSupport.waitFor(() -> card.plotPanelManager.getVideoDevices().size() == 1, 5000);
		VideoWindow video = (VideoWindow) card.plotPanelManager.getVideoDevices().get(0);
		GuiTestSupport.waitFor(() -> video.frame.isShowing(), 5000);
		assertTrue(SwingUtilities.isDescendingFrom(video.frame, card.plotPanelManager.desktop));
		assertTrue(video.device.isConnected());

		// the shown input is ticked in the menu; pressed again while connected, it opens no second window
		SwingUtilities.invokeAndWait(() -> GuiTestSupport.press(addWebcam));
		JMenuItem ticked = (JMenuItem) card.webcamPopupMenu.getComponent(0);
		assertEquals(MediaUtils.TEST_SOURCE_NAME + " \u2713", ticked.getText());
		Future<String> refused = GuiTestSupport.answerNextOptionDialog("OK");
		SwingUtilities.invokeAndWait(() -> {
			card.webcamPopupMenu.setVisible(false);
			GuiTestSupport.press(ticked);
		});
		assertEquals("Please disconnect the webcam before proceeding.", refused.get(10, TimeUnit.SECONDS));
		assertEquals(1, card.plotPanelManager.getVideoDevices().size());
	}

	/** Opens the Add webcam menu and presses the item of the named input. */
	private static void pressInputItem(JLabel addWebcam, String input) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			GuiTestSupport.press(addWebcam);
			JPopupMenu menu = MainWindow.liveDataPanel.webcamPopupMenu;
			assertTrue(menu.isVisible());
			JMenuItem item = (JMenuItem) GuiTestSupport.find(menu, c -> input.equals(c.getName()));
			assertEquals(input, item.getText());
			menu.setVisible(false);
			GuiTestSupport.press(item);
		});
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
