package com.elvazo.gui.gqTab;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener for the close button. Exits the application.
 *
 */
final class ExitOnCloseListener extends WindowAdapter {

	/**
	 * The Metrics launcher
	 */
	private AboutMetricsLauncher owner;

	/**
	 * Initialises the close method
	 * 
	 * @param metricsLauncher
	 *            the Metrics launcher
	 */
	ExitOnCloseListener(AboutMetricsLauncher metricsLauncher) {
		this.owner = metricsLauncher;
	}

	/**
	 * Terminates with exit.
	 * 
	 * @param windowEvent
	 *            the windowEvent
	 */
	public final void windowClosing(WindowEvent windowEvent) {
		// Closing the window ends the whole process with exit status 1. The stored launcher is not
		// used.
		System.exit(1);
	}
}
