/*
 * Ends the whole JVM with exit status 1 as soon as the window it is attached to starts closing.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConfigureExitOnCloseListener extends WindowAdapter {
	private LauncherRunnable launcher;

	ConfigureExitOnCloseListener(LauncherRunnable launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		System.exit(1);
	}
}
