/*
 * Ends the whole JVM with exit status 1 once the admin window reports closed, that is, after it is
 * disposed.
 */
package com.elvazo.license.admintools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseAdapter extends WindowAdapter
{
	private LauncherConsensysPROLicensingAdmin launcher;

	ExitOnCloseAdapter(LauncherConsensysPROLicensingAdmin launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public final void windowClosed(WindowEvent e)
	{
		System.exit(1);
	}
}
