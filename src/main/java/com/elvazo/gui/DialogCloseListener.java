package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
	private TrialSelectDialog dialog;

	/**
	 * Creates a new WindowListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	DialogCloseListener(final TrialSelectDialog owner) {
		this.dialog = owner;
	}

	/**
	 * Closing with the window control clears name before the dialog is disposed.
	 */
	@Override
	public final void windowClosing(final WindowEvent e) {
		dialog.name = null;
		dialog.dispose();
	}
}
