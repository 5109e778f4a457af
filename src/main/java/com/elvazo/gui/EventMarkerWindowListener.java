package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the event marker selection window closes it without a choice: the selected marker id
 * stays as the last confirmation left it (-1 when none was confirmed).
 */
final class EventMarkerWindowListener extends WindowAdapter {

	private final EventMarkerSelectionDialog dialog;

	EventMarkerWindowListener(EventMarkerSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeDialog();
	}
}
