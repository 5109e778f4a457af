/*
 * Runs the demo's main on the Swing event thread, then finds its buttons among the visible frames.
 * The test presses button A on that thread and checks that the press returns within two seconds.
 * It then polls captured output for up to eight seconds for object B's finish line before closing
 * the frame and checking the text.
 */
package com.elvazo.advancePc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The callback demo: a press of button A returns at once, and object B, waiting for the data of
 * object A, handles the message on its own thread afterwards.
 */
class BasicProcessWithCallBackExampleTest {

	@Test
	void buttonAReachesObjectBWithoutHoldingTheEventThread() throws Exception {
		PrintStream before = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// invokeAndWait returns only after main has run on the event thread, so its frame
			// exists before the buttons are searched for.
			SwingUtilities.invokeAndWait(() -> BasicProcessWithCallBackExample.main(new String[0]));
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(findButton("eventinB"));
			JButton buttonA = findButton("eventinA");
			long start = System.nanoTime();
			// doClick runs the press handler on the event thread. A handler that waited for object
			// B's processing would push this past two seconds.
			SwingUtilities.invokeAndWait(buttonA::doClick);
			assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2), "the press waited for the callback");
			assertTrue(out.toString().contains("Main Thread not affected by callback"), out.toString());

			long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(8);
			// Polls every 50 ms until object B reports it has finished, or eight seconds pass.
			while (!out.toString().contains("Object B: Processing Finish") && System.nanoTime() < deadline) {
				Thread.sleep(50);
			}
			// The frame is disposed of so its window is not found by later searches.
			SwingUtilities.invokeAndWait(frame::dispose);
		} finally {
			System.setOut(before);
		}
		String text = out.toString();
		assertTrue(text.contains("Object B:1:Something happened in Object A"), text);
		assertTrue(text.contains("Object B: Processing Finish"), text);
		assertTrue(!text.contains("Object A:1"), text);
	}

	/**
	 * Searches only the direct children of visible JFrames' content panes; a button nested in
	 * another panel is not found, and the search ends in an AssertionError.
	 */
	private static JButton findButton(String label) {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			if (window instanceof JFrame && window.isVisible()) {
				for (java.awt.Component c : ((JFrame) window).getContentPane().getComponents()) {
					if (c instanceof JButton && label.equals(((JButton) c).getText())) {
						return (JButton) c;
					}
				}
			}
		}
		throw new AssertionError("no button " + label);
	}
}
