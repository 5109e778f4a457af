/*
 * Starts the GQ edition once with the test camera as the host's camera, opens the GQ panel and
 * finds its webcam panel on the event thread, then presses pop out and pop in, checking the shared
 * PlotPanel's frames map, the webcam window and the header label after each press. The camera
 * setting must be in place before startProgram, and is cleared again before closeProgram.
 */
package com.elvazo.gui.gqTab;

import static com.elvazo.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.gui.LauncherConsensysGQ;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.video.VideoWindow;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The webcam view of the GQ card, as the GQ edition starts (LauncherConsensysGQ.main) with the
 * test pattern as the host's camera: it shows the webcam window, pops it out into a window of its
 * own and back in.
 */
class GqWebcamPanelTest {

	/**
	 * Static, so JUnit makes one directory for the whole class, used as the program's home.
	 */
	@TempDir
	static Path home;

	@BeforeAll
	static void startTheGqEdition() throws Exception {
		// Set before startProgram so the setting is already there when the launcher's main runs.
		System.setProperty(MediaUtils.CAMERA_SETTING, MediaUtils.TEST_CAMERA);
		startProgram(home, ConsensysEdition.ConsensysGQ, () -> LauncherConsensysGQ.main(new String[0]));
	}

	@AfterAll
	static void close() throws Exception {
		// System properties are JVM-wide, so clearing it keeps later test classes off the test
		// camera.
		System.clearProperty(MediaUtils.CAMERA_SETTING);
		closeProgram();
	}

	@Test
	void theGqCardShowsTheWebcamAndPopsItOutAndIn() throws Exception {
		SwingUtilities.invokeAndWait(MainWindow::openGqPanel);
		AtomicReference<WebcamPanel> found = new AtomicReference<WebcamPanel>();
		// The AtomicReference carries the component found on the event thread back to the test
		// thread.
		SwingUtilities.invokeAndWait(() -> found.set(find(MainWindow.frame.getContentPane(), WebcamPanel.class)));
		WebcamPanel webcam = found.get();
		assertNotNull(webcam, "no webcam panel on the GQ card");
		waitFor(webcam::isShowing, 5000);
		PlotPanel manager = DeviceRegistry.getPlotPanel();
		// Takes the first video device as the webcam window; an empty list or another type makes
		// this throw.
		VideoWindow window = (VideoWindow) manager.getVideoDevices().get(0);
		assertTrue(hasLabel(webcam, "WEBCAM: " + window.getFrameTitle()));
		assertTrue(window.frame.isShowing(), "webcam window not in the preview");

		SwingUtilities.invokeAndWait(() -> press(find(webcam, c -> c instanceof JLabel && "Pop out/Pop in".equals(((JLabel) c).getToolTipText()))));
		// Popping out files a frame in the manager's map under the window's frame name.
		JFrame popped = manager.frames.get(window.getFrameName());
		assertNotNull(popped, "webcam window not popped out");
		assertTrue(popped.isShowing());
		assertTrue(hasLabel(webcam, "WEBCAM: Popped out"));
		assertEquals("Pop-in Webcam", ((JLabel) shownCard(webcam).getComponent(0)).getText());

		SwingUtilities.invokeAndWait(() -> press(label(webcam, "Pop-in Webcam")));
		// Popping back in must leave the map empty and dispose the popped frame.
		assertTrue(manager.frames.isEmpty());
		assertTrue(!popped.isDisplayable(), "popped-out window not closed");
		assertTrue(hasLabel(webcam, "WEBCAM: " + window.getFrameTitle()));
		assertTrue(window.frame.isShowing(), "webcam window not back in the preview");
	}

	/**
	 * Returns the first visible card, or null when none is visible, in which case the caller fails
	 * with a NullPointerException.
	 */
	private static Container shownCard(WebcamPanel webcam) {
		for (Component card : webcam.getCardPanel().getComponents()) {
			if (card.isVisible()) {
				return (Container) card;
			}
		}
		return null;
	}
}
