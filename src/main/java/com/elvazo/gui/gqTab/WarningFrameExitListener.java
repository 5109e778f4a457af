/*
 * Ends the whole process with status 1 when the warning frame is closed.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WarningFrameExitListener extends WindowAdapter
{
	private WarningFrameLauncher launcher;

	@Override
	public final void windowClosing(WindowEvent arg0)
	{
		System.exit(1);
	}

	WarningFrameExitListener(WarningFrameLauncher launcher)
	{
		super();
		this.launcher = launcher;
	}
}
