package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * CANCEL of the event marker editing dialog: cancels (rather than closes) the dialog, asking first
 * when there are unsaved changes.
 */
final class ApplyChangesActionListener implements ActionListener {
	private DialogAddEditDeleteEventMarkersPlayback dialog;

	ApplyChangesActionListener(DialogAddEditDeleteEventMarkersPlayback dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirmClose(Boolean.FALSE);
	}
}
