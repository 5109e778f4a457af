package com.elvazo.gui.gqTab;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the respondent ID dialog from its title bar is the same as its CANCEL button: the
 * respondent IDs are left as they were.
 */
final class DialogWindowListener extends WindowAdapter {

	private final AddRespondentIdDialog dialog;

	DialogWindowListener(AddRespondentIdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		dialog.stopEditing();
		dialog.dispose();
	}
}
