package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * SET TIME button of the event marker dialog: asks for a date and time and writes it into the
 * time cell being edited. A time outside the session, or one that would make the marker overlap
 * another marker of the same event, is refused with a message.
 */
final class SetTimeButtonListener implements ActionListener {
	private final DialogAddEditDeleteEventMarkersPlayback dialog;

	SetTimeButtonListener(DialogAddEditDeleteEventMarkersPlayback dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (dialog.markerTable.getSelectedRow() < 0) {
			return;
		}
		DialogDateAndTimePicker picker = new DialogDateAndTimePicker();
		picker.setLocationRelativeTo(dialog);
		picker.setVisible(true);
		if (!picker.confirmed) {
			return;
		}
		double time = picker.getStartTimeMillis();
		if (!dialog.isInSession(time)) {
			JOptionPane.showMessageDialog(dialog, "The time must lie within the session.", "Set Time", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (dialog.overlapsEdit(time)) {
			JOptionPane.showMessageDialog(dialog, "The event marker would overlap another marker of the same event.", "Set Time",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		dialog.applyTimeEdit(time);
		dialog.refreshTable();
		dialog.setApplyEnabled(true);
	}
}
