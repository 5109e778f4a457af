/*
 * On window close, clears the dialog's currentBackup and then disposes the dialog.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SecondaryDialogCloseListener extends WindowAdapter {
	private TrialSelectDialog dialog;

	/**
	 * Creates a new WindowListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	SecondaryDialogCloseListener(final TrialSelectDialog owner) {
		this.dialog = owner;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {

		// currentBackup is nulled before dispose, so any code that reads it after closing sees no
		// backup.
		dialog.currentBackup = null;
		
		dialog.dispose();
	}
}
