package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JLabel;

/**
 * The "Delete the Selected Event Marker" label of the event marker dialog: a click removes the
 * selected row from the table (the database follows when the changes are applied); the label
 * turns orange while the pointer is over it.
 */
final class DeleteMarkerMouseListener extends MouseAdapter {

	private final DialogAddEditDeleteEventMarkersPlayback dialog;
	private final JLabel label;

	DeleteMarkerMouseListener(DialogAddEditDeleteEventMarkersPlayback dialog, JLabel label) {
		this.dialog = dialog;
		this.label = label;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		dialog.stopTableEditing();
		int row = dialog.markerTable.getSelectedRow();
		if (row < 0) {
			return;
		}
		EventTableModel model = dialog.eventModel;
		Object[][] rows = model.rows;
		Object[][] remaining = Arrays.copyOf(rows, rows.length - 1);
		System.arraycopy(rows, row + 1, remaining, row, rows.length - row - 1);
		model.rows = remaining;
		dialog.selectedRowIndex = row;
		dialog.refreshTable();
		dialog.setApplyEnabled(true);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		label.setIcon(dialog.deleteIconOrange);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		label.setIcon(dialog.deleteIcon);
	}
}
