/*
 * Starts the TriangleBorder demo through its main and checks where its tabs answer hit tests. The
 * test waits until a visible JFrame holds TabRadioButtons, paints each tab once, then probes
 * points inside and around the second tab's arrow shape. It is skipped when no display is
 * available.
 */
package com.elvazo.guiComponents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The arrow-tab demo: three tabs, where a press counts only inside a tab's arrow shape.
 */
class TriangleBorderTest {

	@Test
	void tabsAreHitOnlyInsideTheirArrowShape() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		TriangleBorder.main();
		List<TabRadioButton> tabs = new ArrayList<TabRadioButton>();
		// Polls up to 50 times, 100 ms apart (about 5 s), reading the windows on the event thread.
		// It stops once any tab has been found.
		for (int i = 0; i < 50 && tabs.isEmpty(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f.isVisible() && f instanceof JFrame) {
						collect(((JFrame) f).getContentPane(), tabs);
					}
				}
			});
		}
		assertEquals(3, tabs.size());
		// Filled on the event thread and read after invokeAndWait returns, so the asserts run
		// after the window is gone.
		boolean[] hits = new boolean[4];
		SwingUtilities.invokeAndWait(() -> {
			for (TabRadioButton tab : tabs) {
				// Each tab paints once before its icon's shape is read. Math.max(1, ...) keeps a
				// zero-sized tab from giving BufferedImage an illegal size.
				BufferedImage image = new BufferedImage(Math.max(1, tab.getWidth()), Math.max(1, tab.getHeight()), BufferedImage.TYPE_INT_ARGB);
				tab.paint(image.getGraphics());
			}
			Rectangle first = ((TabIcon) tabs.get(0).getIcon()).shape.getBounds();
			Rectangle second = ((TabIcon) tabs.get(1).getIcon()).shape.getBounds();
			// The probes are: 3 px in from each shape's left edge at mid height, the second
			// shape's centre, and a point 2 px inside its top right corner.
			hits[0] = tabs.get(0).contains(first.x + 3, (int) first.getCenterY());
			hits[1] = tabs.get(1).contains(second.x + 3, (int) second.getCenterY());
			hits[2] = tabs.get(1).contains((int) second.getCenterX(), (int) second.getCenterY());
			hits[3] = tabs.get(1).contains(second.x + second.width - 2, second.y + 2);
			// Disposed in the same task as the probes, so a failed assertion below cannot leave
			// the demo window open.
			SwingUtilities.getWindowAncestor(tabs.get(0)).dispose();
		});
		assertTrue(hits[0], "the first tab has no notch on its left");
		assertFalse(hits[1], "a later tab's left notch is not part of it");
		assertTrue(hits[2], "the middle of a tab is");
		assertFalse(hits[3], "nor is the corner cut off by the arrow point");
	}

	/**
	 * Searches recursively but does not look inside a TabRadioButton.
	 */
	private static void collect(Container container, List<TabRadioButton> tabs) {
		for (Component c : container.getComponents()) {
			if (c instanceof TabRadioButton) {
				tabs.add((TabRadioButton) c);
			} else if (c instanceof Container) {
				collect((Container) c, tabs);
			}
		}
	}
}
