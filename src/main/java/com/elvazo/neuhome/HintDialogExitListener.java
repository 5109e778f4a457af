package com.elvazo.neuhome;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * Exits the program when the window is closed.
 */
final class HintDialogExitListener extends WindowAdapter {
	
	private HintDialogLauncher owner;
	
	HintDialogExitListener(HintDialogLauncher owner) {
		this.owner = owner;
	}
	
	/** Exits the program upon window close. */
	@Override
	public final void windowClosing(WindowEvent e) {
		System.exit(1);
	}
}
