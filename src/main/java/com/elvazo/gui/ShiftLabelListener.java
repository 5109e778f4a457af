package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * "Shift All Event Marker Times" label of the event marker dialog: asks for a shift in seconds
 * (negative moves the markers earlier) and moves every marker by it, each end kept within the
 * session. The label turns orange while the pointer is over it.
 */
final class ShiftLabelListener extends MouseAdapter {
	private final DialogAddEditDeleteEventMarkersPlayback dialog;
	private final JLabel label;

	ShiftLabelListener(DialogAddEditDeleteEventMarkersPlayback dialog, JLabel label) {
		this.dialog = dialog;
		this.label = label;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (dialog.eventModel.getRowCount() == 0) {
			return;
		}
		String input = JOptionPane.showInputDialog(dialog, "Shift every event marker by (seconds):", "Shift All Event Marker Times",
				JOptionPane.QUESTION_MESSAGE);
		if (input == null || input.trim().isEmpty()) {
			return;
		}
		double seconds;
		try {
			seconds = Double.parseDouble(input.trim());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(dialog, "Enter the shift as a number of seconds.", "Shift All Event Marker Times",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		dialog.stopTableEditing();
		dialog.shiftMarkerTimes(seconds * 1000);
		for (int row = 0; row < dialog.eventModel.getRowCount(); row++) {
			dialog.eventModel.updateDuration(row);
		}
		dialog.refreshTable();
		dialog.setApplyEnabled(true);
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		label.setIcon(dialog.mathsIconOrange);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		label.setIcon(dialog.mathsIconGrey);
	}
}
