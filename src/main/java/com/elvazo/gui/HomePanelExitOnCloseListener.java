/*
 * Window listener that ends the JVM with exit status 1 as soon as a closing request arrives for
 * the window it is attached to.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HomePanelExitOnCloseListener extends WindowAdapter
{

	@Override
	public final void windowClosing(WindowEvent evt)
	{
		System.exit(1);
	}

	HomePanelExitOnCloseListener(HomePanelLauncher hpl)
	{
		_hpl = hpl;
	}

	@SuppressWarnings("unused")
	private HomePanelLauncher _hpl;

} // End of class HomePanelExitOnCloseListener
