/*
 * Window listener that ends the JVM with status 1 as soon as closing is requested on the window it
 * is attached to.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseAdapter
		extends WindowAdapter {
	private TrialDescriptionLauncher launcher;

	ExitOnCloseAdapter(TrialDescriptionLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void windowClosing(WindowEvent windowEvent) {
		System.exit(1);
	}
}
