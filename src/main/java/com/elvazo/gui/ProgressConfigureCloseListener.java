/*
 * Sends the window-closing event of DialogProgressConfigure to its closeDialog method, so that
 * method decides what closing does.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ProgressConfigureCloseListener extends WindowAdapter {
	private DialogProgressConfigure dialog;

	/**
	 * Creates a new WindowAdapter instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	ProgressConfigureCloseListener(final DialogProgressConfigure owner) {
		this.dialog = owner;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		
		dialog.closeDialog();
		
	}
}
