package com.elvazo.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.elvazo.managers.video.MediaUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The video demo as a user runs it, with FFmpeg's test pattern as the camera: start the webcam
 * from its overlay, record a clip with the webcam's buttons, play the clip back in the
 * playback window, and close the window, which stops the camera.
 */
class VideoInternalFrameWithPlotManagerEnabledPCTest {

	private JFrame demo;

	@BeforeEach
	void useTestPattern() {
		assumeFalse("aarch64".equals(System.getProperty("os.arch")), "javacv 1.3 has no FFmpeg/OpenCV natives for Arm64");
		System.setProperty(MediaUtils.CAMERA_SETTING, MediaUtils.TEST_CAMERA);
	}

	@AfterEach
	void closeDemo() {
		System.clearProperty(MediaUtils.CAMERA_SETTING);
		if (demo != null) {
			for (JInternalFrame frame : desktop().getAllFrames()) {
				for (AbstractButton stop : buttons(frame, "Stop")) {
					stop.doClick();
				}
			}
			demo.dispose();
		}
	}

	@Test
	void recordsAClipFromTheCameraPlaysItBackAndClosingStopsTheCamera(@TempDir Path dir) throws Exception {
		String clip = new File(dir.toFile(), "clip.flv").getPath();
		SwingUtilities.invokeAndWait(() -> VideoInternalFrameWithPlotManagerEnabledPC.main(new String[0]));
		for (Frame frame : Frame.getFrames()) {
			if ("MyFrame".equals(frame.getTitle()) && frame.isDisplayable()) {
				demo = (JFrame) frame;
			}
		}
		JInternalFrame webcam = internalFrame("Webcam");
		JInternalFrame playback = internalFrame("Playback");
		// The state labels leave the windows while they stream, so they are taken now.
		JLabel webcamState = overlayLabel(webcam);
		JLabel playbackState = overlayLabel(playback);

		setFile(webcam, clip);
		// The first click on the overlay connects the camera, the second starts it.
		press(webcamState);
		awaitText(webcamState, VideoState.READY.toString());
		press(webcamState);
		awaitText(webcamState, VideoState.STREAMING.toString());
		click(webcam, "Record Start");
		Thread.sleep(2500);
		click(webcam, "Record Stop");

		FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(clip);
		grabber.start();
		int pictures = 0;
		while (grabber.grabImage() != null) {
			pictures++;
		}
		grabber.stop();
		assertTrue(pictures >= 30, "the clip holds " + pictures + " pictures");

		setFile(playback, clip);
		long start = System.currentTimeMillis();
		click(playback, "Start");
		awaitText(playbackState, VideoState.STREAMING.toString());
		// Playback ends by itself at the end of the clip, at the clip's own pace.
		awaitText(playbackState, VideoState.READY.toString());
		assertTrue(System.currentTimeMillis() - start >= 1000, "the clip was not played in real time");

		// closing the window stops the camera before the demo ends the JVM, which is kept alive here
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					demo.dispatchEvent(new WindowEvent(demo, WindowEvent.WINDOW_CLOSING));
				} catch (SecurityException exit) {
				}
			});
		} finally {
			System.setSecurityManager(before);
		}
		awaitText(webcamState, VideoState.READY.toString());
	}

	private JDesktopPane desktop() {
		return (JDesktopPane) find(demo.getContentPane(), JDesktopPane.class);
	}

	private JInternalFrame internalFrame(String title) {
		assertNotNull(demo, "the demo window did not open");
		for (JInternalFrame frame : desktop().getAllFrames()) {
			if (title.equals(frame.getTitle())) {
				return frame;
			}
		}
		throw new AssertionError("no window " + title);
	}

	/** Types the file into the window's field and applies it with its file button. */
	private static void setFile(JInternalFrame window, String path) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JTextField) find(window, JTextField.class)).setText(path));
		click(window, "File Location Playback");
	}

	/**
	 * Clicks the window's button of that text. The window lays its panels out again on its own
	 * thread when the pictures start, so the button may be missing for a moment.
	 */
	private static void click(JInternalFrame window, String text) throws Exception {
		long end = System.currentTimeMillis() + 2000;
		boolean[] clicked = { false };
		while (!clicked[0]) {
			assertTrue(System.currentTimeMillis() < end, "no button " + text);
			SwingUtilities.invokeAndWait(() -> {
				if (buttons(window, text).size() == 1) {
					buttons(window, text).get(0).doClick();
					clicked[0] = true;
				}
			});
			Thread.sleep(20);
		}
	}

	private static void press(JLabel label) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	private static void awaitText(JLabel label, String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!text.equals(label.getText()) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(text, label.getText());
	}

	/** The state label of a video window: the one its click handler listens to. */
	private static JLabel overlayLabel(JInternalFrame window) {
		for (JLabel label : all(window, JLabel.class)) {
			for (MouseListener listener : label.getMouseListeners()) {
				if (listener instanceof VideoClickHandler) {
					return label;
				}
			}
		}
		throw new AssertionError("no state label");
	}

	private static java.util.List<AbstractButton> buttons(Container container, String text) {
		java.util.List<AbstractButton> found = new java.util.ArrayList<AbstractButton>();
		for (AbstractButton button : all(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				found.add(button);
			}
		}
		return found;
	}

	private static Component find(Container container, Class<?> type) {
		java.util.List<?> found = all(container, type);
		return found.isEmpty() ? null : (Component) found.get(0);
	}

	private static <T> java.util.List<T> all(Container container, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}
}
