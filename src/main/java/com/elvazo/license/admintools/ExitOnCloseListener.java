/*
 * Ends the whole JVM with exit status 1 as soon as the user starts closing the watched window.
 */
package com.elvazo.license.admintools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter
{
	private AppStarter starter;

	ExitOnCloseListener(AppStarter starter) 
	{
		this.starter = starter;
	}

	public final void windowClosing(WindowEvent e) {
		System.exit(1);
	}
}
