/*
 * Drives the video demo's playback window through its own Swing controls and checks the state it
 * reaches. Each test builds the window on the event thread, puts a file path in its file field and
 * clicks the "File Location Playback" button. It then presses the state label and polls the
 * window's state field from the test thread until the expected state appears or a timeout passes.
 * The helpers find controls by walking the frame's component tree depth-first.
 */
package com.elvazo.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The playback window of the video demo, driven through its own controls.
 */
class VideoWindowTest {

	@Test
	void playingAMissingFileShowsTheConnectionFailure(@TempDir Path dir) throws Exception {
		AtomicReference<VideoWindow> playback = new AtomicReference<VideoWindow>();
		// Building the window inside invokeAndWait means the constructor has finished before the
		// next step reads its fields.
		SwingUtilities.invokeAndWait(() -> playback.set(new VideoWindow(true)));
		SwingUtilities.invokeAndWait(() -> playback.get().fileField.setText(new File(dir.toFile(), "none.flv").getPath()));
		click(playback.get(), "File Location Playback");

		pressStateLabel(playback.get());

		// The temporary directory is empty, so none.flv does not exist and the window has five
		// seconds to reach CONNECTION_FAILED.
		awaitState(playback.get(), VideoState.CONNECTION_FAILED, 5000);
	}

	@Test
	void aReadyPlaybackShowsItsIndicatorInBlue(@TempDir Path dir) throws Exception {
		// An empty file is enough here: the test only needs the path to exist.
		File clip = Files.createFile(dir.resolve("clip.flv")).toFile();
		AtomicReference<VideoWindow> playback = new AtomicReference<VideoWindow>();
		SwingUtilities.invokeAndWait(() -> playback.set(new VideoWindow(true)));
		SwingUtilities.invokeAndWait(() -> playback.get().fileField.setText(clip.getPath()));
		click(playback.get(), "File Location Playback");

		pressStateLabel(playback.get());

		awaitState(playback.get(), VideoState.READY, 5000);
		// The indicator is the second child of the panel named "Webcam Indicators", so reordering
		// that panel breaks this cast or lookup.
		JLabel indicator = (JLabel) ((JPanel) findNamed(playback.get().frame, "Webcam Indicators")).getComponent(1);
		// The state is set just before the indicator, on the thread that delivers the device's messages.
		long end = System.currentTimeMillis() + 2000;
		while (indicator.getBorder() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(indicator.getBorder() instanceof LineBorder, "the indicator has no border");
		assertEquals(Color.blue, ((LineBorder) indicator.getBorder()).getLineColor());
	}

	/**
	 * Returns the first match in child order, checking a child before searching inside it, or null
	 * if nothing is named so.
	 */
	private static Component findNamed(Container container, String name) {
		for (Component child : container.getComponents()) {
			if (name.equals(child.getName())) {
				return child;
			}
			if (child instanceof Container) {
				Component found = findNamed((Container) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void pressStateLabel(VideoWindow window) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JLabel label = window.stateLabel;
			// A single left-button press at (5, 5) with no modifiers, sent straight to the label
			// on the event thread.
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	private static void click(VideoWindow window, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton button = findButton(window.frame, text);
			// An assertion failing here ends invokeAndWait with an exception, which the test
			// method rethrows, so the test still fails.
			assertTrue(button != null, "no button " + text);
			button.doClick();
		});
	}

	private static AbstractButton findButton(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = findButton((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void awaitState(VideoWindow window, VideoState expected, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (window.state != expected && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// After a timeout this fails and shows the state the window actually reached.
		assertEquals(expected, window.state);
	}
}
