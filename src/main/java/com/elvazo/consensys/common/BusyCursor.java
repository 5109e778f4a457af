package com.elvazo.consensys.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Shows the wait cursor over a window and blocks mouse and key input to it while work is running,
 * by raising a transparent glass pane that consumes the events.
 */
public final class BusyCursor {

	private static final String BUSY_PANE_NAME = "BusyCursorGlassPane";

	private BusyCursor() {
	}

	/**
	 * Raises the blocking glass pane with the wait cursor. The window's own glass pane is kept and
	 * restored by {@link #stop(JRootPane)}.
	 */
	public static void start(JRootPane rootPane) {
		if (rootPane == null) {
			return;
		}
		Component current = rootPane.getGlassPane();
		if (current instanceof JComponent && BUSY_PANE_NAME.equals(current.getName())) {
			current.setVisible(true);
			return;
		}
		JPanel busyPane = new JPanel();
		busyPane.setName(BUSY_PANE_NAME);
		busyPane.setOpaque(false);
		busyPane.putClientProperty(BUSY_PANE_NAME, current);
		busyPane.addMouseListener(new MouseAdapter() {
		});
		busyPane.addMouseMotionListener(new MouseAdapter() {
		});
		busyPane.addKeyListener(new KeyAdapter() {
		});
		busyPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rootPane.setGlassPane(busyPane);
		busyPane.setVisible(true);
		busyPane.requestFocusInWindow();
	}

	/**
	 * Lowers the blocking glass pane and puts back the window's previous glass pane.
	 */
	public static void stop(JRootPane rootPane) {
		if (rootPane == null) {
			return;
		}
		Component current = rootPane.getGlassPane();
		if (current instanceof JComponent && BUSY_PANE_NAME.equals(current.getName())) {
			current.setVisible(false);
			Object previous = ((JComponent) current).getClientProperty(BUSY_PANE_NAME);
			if (previous instanceof Component) {
				rootPane.setGlassPane((Component) previous);
			}
		}
	}

	public static void startBusy(JRootPane rootPane) { start(rootPane); }

	public static void startWaitCursor(JRootPane rootPane) { start(rootPane); }

	public static void stopBusy(JRootPane rootPane) { stop(rootPane); }
}
