package com.elvazo.gui;

import com.elvazo.database.playback.PlaybackSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * LOAD TIME button of the event marker dialog (shown while a session is loaded for playback):
 * writes the current playback time into the time cell being edited. A time outside the session,
 * or one that would make the marker overlap another marker of the same event, is refused with a
 * message.
 */
final class LoadTimeButtonListener implements ActionListener {
	private final DialogAddEditDeleteEventMarkersPlayback dialog;

	LoadTimeButtonListener(DialogAddEditDeleteEventMarkersPlayback dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (dialog.markerTable.getSelectedRow() < 0) {
			return;
		}
		double time = PlaybackSession.getCurrentTime();
		if (!dialog.isInSession(time)) {
			JOptionPane.showMessageDialog(dialog, "The time must lie within the session.", "Load Time", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (dialog.overlapsEdit(time)) {
			JOptionPane.showMessageDialog(dialog, "The event marker would overlap another marker of the same event.", "Load Time",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		dialog.applyTimeEdit(time);
		dialog.refreshTable();
		dialog.setApplyEnabled(true);
	}
}
