/*
 * Ends the JVM with status 1 after the window it is attached to has been closed, that is, after
 * disposal rather than at the close request.
 */
package com.elvazo.license.admintools.devel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter
{
	private LauncherDevelConsensysPROLicensingAdmin _window;

	ExitOnCloseListener(LauncherDevelConsensysPROLicensingAdmin window)
	{
		this._window = window;
	}

	@Override
	public final void windowClosed(WindowEvent windowevent)
	{
		System.exit(1);
	}
}
