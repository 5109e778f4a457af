package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * "Reset All Event Markers" label of the event marker dialog: after confirmation, drops every
 * change not yet applied and loads the session's markers from the database again. The label turns
 * orange while the pointer is over it.
 */
final class ResetMarkersMouseListener extends MouseAdapter {
	private final DialogAddEditDeleteEventMarkersPlayback dialog;
	private final JLabel label;

	ResetMarkersMouseListener(DialogAddEditDeleteEventMarkersPlayback dialog, JLabel label) {
		this.dialog = dialog;
		this.label = label;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		int answer = JOptionPane.showConfirmDialog(dialog, "Discard all changes and reload the event markers of this session?",
				"Reset All Event Markers", JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION) {
			return;
		}
		if (dialog.markerTable.isEditing()) {
			dialog.markerTable.getCellEditor().cancelCellEditing();
		}
		// buildTableModel replaces the dialog's model; the table keeps the one it shows, which takes
		// the reloaded rows.
		EventTableModel shown = dialog.eventModel;
		shown.rows = dialog.buildTableModel().rows;
		dialog.eventModel = shown;
		dialog.selectedRowIndex = 0;
		dialog.refreshTable();
		dialog.setApplyEnabled(false);
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		label.setIcon(dialog.resetIconOrange);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		label.setIcon(dialog.resetIconGrey);
	}
}
