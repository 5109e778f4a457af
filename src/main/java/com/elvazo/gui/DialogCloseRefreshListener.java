/*
 * On window close, clears the dialog's name and hands the rest to cancelSelection instead of
 * disposing directly.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseRefreshListener extends WindowAdapter {
	private TrialSelectDialog dialog;

	/**
	 * Creates a new WindowListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	DialogCloseRefreshListener(final TrialSelectDialog owner) {
		this.dialog = owner;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		// name is cleared before cancelSelection runs, so that call already sees it as null.
		dialog.name = null;
		dialog.cancelSelection();
	}
}
