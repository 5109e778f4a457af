/*
 * On mouse press, stores the name of the session held under selectedKey in trialMap as pendingKey,
 * then disposes the dialog.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.elvazo.model.Session;

final class SelectItemClickListener extends MouseAdapter {
	private TrialSelectDialog dialog;

	/**
	 * Creates a new MouseListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	SelectItemClickListener(final TrialSelectDialog owner) {
		this.dialog = owner;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {

			// trialMap must hold a Session for selectedKey. A missing key gives null, and reading
			// name then throws.
			dialog.pendingKey = ((Session) dialog.trialMap.get(dialog.selectedKey)).name;

		dialog.dispose();
	}
}
