package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the event marker dialog's window goes through the dialog's close check for the trial
 * shown: pending changes are committed and, when some are not saved, the user is asked whether to
 * save them first.
 */
final class WindowCloseListener extends WindowAdapter {
	private final EventMarkerDialog dialog;

	WindowCloseListener(EventMarkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		dialog.confirmClose(dialog.getSelectedTrial());
	}
}
