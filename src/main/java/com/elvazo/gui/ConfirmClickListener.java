/*
 * On mouse press, copies the dialog's selectedKey into name unless the dialog is in backup mode,
 * then disposes the dialog.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ConfirmClickListener extends MouseAdapter {
	private TrialSelectDialog dialog;

	/**
	 * Creates a new MouseListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	ConfirmClickListener(final TrialSelectDialog owner) {
		this.dialog = owner;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {

		// In backup mode, name is left unchanged and only the dispose happens.
		if (!dialog.backupMode) {
			dialog.name = dialog.selectedKey;
		}
		dialog.dispose();
	}
}
