package com.elvazo.neuhome;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * Exits the program when the window is closed.
 */
final class FrameExitListener extends WindowAdapter {
	
	private FrameLauncher owner;
	
	FrameExitListener(FrameLauncher owner) {
		this.owner = owner;
	}
	
	/** Exits the program upon window close. */
	@Override
	public final void windowClosing(WindowEvent e) {
		System.exit(1);
	}
}
