package com.elvazo.gui;

/**
 * Runnable that creates a PanelInTable and shows its window; meant for the Swing event thread.
 */
final class PanelInTableLauncher implements Runnable
{
	public final void run()
	{
		PanelInTable pt = new PanelInTable();
		pt.createAndShowWindow();
	}

} // End of class PanelInTableLauncher
