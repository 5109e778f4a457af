/*
 * Window listener that ends the whole JVM with exit status 1 as soon as the bytes demo window
 * starts closing.
 */
package com.elvazo.exgConfig.example;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BytesWindowCloser extends WindowAdapter {
	private BytesDemoLauncher launcher;

	BytesWindowCloser(BytesDemoLauncher launcher) {
		this.launcher = launcher;
	}

	public final void windowClosing(WindowEvent event) {
		System.exit(1);
	}
}
