package com.elvazo.gui;

import com.elvazo.model.SignalMode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The "Add New Event Marker" label of the event marker dialog: a click adds a row for a new event
 * marker, with the lowest event ID that neither the trial nor the table uses, starting and ending
 * at the session start (the database follows when the changes are applied); the label turns
 * orange while the pointer is over it.
 */
final class AddMarkerMouseListener extends MouseAdapter {

	private final DialogAddEditDeleteEventMarkersPlayback dialog;
	private final JLabel label;

	AddMarkerMouseListener(DialogAddEditDeleteEventMarkersPlayback dialog, JLabel label) {
		this.dialog = dialog;
		this.label = label;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		dialog.stopTableEditing();
		List<Long> used = new ArrayList<Long>();
		for (Object[] row : dialog.eventModel.rows) {
			used.add((Long) row[MarkerTableColumn.CODE_ID.ordinal()]);
		}
		long id;
		dialog.databaseManager.openDatabase(dialog.extraText);
		try {
			id = dialog.databaseManager.databaseHandler.createEventId(used);
		} finally {
			dialog.databaseManager.closeDatabase();
		}
		if (id < 0) {
			dialog.setAlwaysOnTop(false);
			JOptionPane.showMessageDialog(dialog, "Every event ID is in use.", "Add New Event Marker", JOptionPane.WARNING_MESSAGE);
			dialog.setAlwaysOnTop(true);
			return;
		}
		addRow(dialog, id, "New Event Marker", "", SignalMode.TOGGLE, true);
	}

	/**
	 * Appends a marker row that starts and ends at the session start and selects it; the model is
	 * marked changed, which enables APPLY.
	 *
	 * @param newId true when the event ID is not stored in the trial yet
	 */
	static void addRow(DialogAddEditDeleteEventMarkersPlayback dialog, long id, String title, String description, SignalMode mode, boolean newId) {
		EventTableModel model = dialog.eventModel;
		Double start = Double.valueOf(dialog.getSessionStart());
		Object[] row = new Object[MarkerTableColumn.values().length];
		row[MarkerTableColumn.CODE_ID.ordinal()] = Long.valueOf(id);
		row[MarkerTableColumn.DESCRIPTION.ordinal()] = description;
		row[MarkerTableColumn.TYPE.ordinal()] = mode;
		row[MarkerTableColumn.START_TIME.ordinal()] = start;
		row[MarkerTableColumn.END_TIME.ordinal()] = start;
		row[MarkerTableColumn.DURATION.ordinal()] = Double.valueOf(0);
		row[MarkerTableColumn.SESSION_ID.ordinal()] = Integer.valueOf(0);
		row[MarkerTableColumn.FROM_DB.ordinal()] = Boolean.FALSE;
		row[MarkerTableColumn.NEW_ID.ordinal()] = Boolean.valueOf(newId);
		row[MarkerTableColumn.STARTING_ID.ordinal()] = Long.valueOf(id);
		Object[][] rows = Arrays.copyOf(model.rows, model.rows.length + 1);
		rows[rows.length - 1] = row;
		model.rows = rows;
		model.fireTableRowsInserted(rows.length - 1, rows.length - 1);
		model.setValueAt(title, rows.length - 1, MarkerTableColumn.NAME.ordinal());
		dialog.selectedRowIndex = rows.length - 1;
		dialog.refreshTable();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		label.setIcon(dialog.addPlotIconOrange);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		label.setIcon(dialog.addPlotIconGrey);
	}
}
