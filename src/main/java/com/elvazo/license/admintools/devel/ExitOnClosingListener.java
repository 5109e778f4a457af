/*
 * Ends the JVM with status 1 as soon as the user asks to close the window, before any disposal
 * happens.
 */
package com.elvazo.license.admintools.devel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnClosingListener extends WindowAdapter {
	private AdminLauncher _launcher;

	ExitOnClosingListener(AdminLauncher launcher) {
		this._launcher = launcher;
	}

	@Override
	public final void windowClosing(WindowEvent windowevent) {
		System.exit(1);
	}
}
