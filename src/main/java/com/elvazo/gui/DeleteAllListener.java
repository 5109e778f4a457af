package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The "DELETE ALL" button of the backup list: a click asks for confirmation and, on Yes, deletes
 * every backup listed.
 */
final class DeleteAllListener extends MouseAdapter {

	private final TrialSelectDialog owner;

	DeleteAllListener(TrialSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.confirmDeleteAll(TrialSelectDialog.confirmDeleteAllBackups());
	}
}
