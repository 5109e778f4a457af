package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Creates a progress row in DialogAddEditDeleteEventMarkersPlayback when the action fires
 */
final class EventMarkerActionListener implements ActionListener{
	private DialogAddEditDeleteEventMarkersPlayback dialog;

	EventMarkerActionListener(DialogAddEditDeleteEventMarkersPlayback dialog){
		this.dialog = dialog; //reference to dialog
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Every action adds a row. Repeated events add repeated rows, with no duplicate check
		// here.
		dialog.createProgressRow();
	}
}
