package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CancelSelectionClickListener extends MouseAdapter {
	private TrialSelectDialog dialog;

	/**
	 * Creates a new MouseListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	CancelSelectionClickListener(final TrialSelectDialog owner) {
		this.dialog = owner;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		// Every press, whichever mouse button, goes to cancelSelection.
		dialog.cancelSelection();
	}
}
