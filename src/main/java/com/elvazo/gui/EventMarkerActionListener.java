package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the select-all box of DialogAddEditDeleteEventMarkersPlayback when the action fires
 */
final class EventMarkerActionListener implements ActionListener{
	private DialogAddEditDeleteEventMarkersPlayback dialog;

	EventMarkerActionListener(DialogAddEditDeleteEventMarkersPlayback dialog){
		this.dialog = dialog; //reference to dialog
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Every action re-checks the select-all box against all marker checkboxes.
		dialog.refreshSelectAllBox();
	}
}
