package com.elvazo.gui;

import com.elvazo.database.DatabaseHandler;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.MarkerExporter;
import com.elvazo.model.DbEvent;
import com.elvazo.model.SignalInterval;
import com.elvazo.model.SignalMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * APPLY button of the event marker dialog: stores the table in the trial. Each row's event marker
 * (name, description, type) is written, keeping its stored priority, and the rows replace the
 * times the session's markers were on for the dialog's data source; the table is then read back.
 * Two rows of the same event ID that overlap are refused with the dialog's warning.
 */
final class ApplyEventMarkersActionListener implements ActionListener {
	private final DialogAddEditDeleteEventMarkersPlayback dialog;

	ApplyEventMarkersActionListener(DialogAddEditDeleteEventMarkersPlayback dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.stopTableEditing();
		Object[][] rows = dialog.eventModel.rows;
		for (int i = 0; i < rows.length; i++) {
			for (int j = i + 1; j < rows.length; j++) {
				if (rows[i][MarkerTableColumn.CODE_ID.ordinal()].equals(rows[j][MarkerTableColumn.CODE_ID.ordinal()]) && overlap(rows[i], rows[j])) {
					dialog.showOverlapWarning();
					return;
				}
			}
		}
		List<SignalInterval> intervals = new ArrayList<SignalInterval>();
		DatabaseManager manager = dialog.databaseManager;
		manager.openDatabase(dialog.extraText);
		try {
			DatabaseHandler handler = manager.databaseHandler;
			for (Object[] row : rows) {
				long id = ((Number) row[MarkerTableColumn.CODE_ID.ordinal()]).longValue();
				SignalMode mode = (SignalMode) row[MarkerTableColumn.TYPE.ordinal()];
				DbEvent stored = handler.getEventById(id);
				handler.insertEvent(id, (String) row[MarkerTableColumn.NAME.ordinal()], (String) row[MarkerTableColumn.DESCRIPTION.ordinal()],
						stored == null ? 0 : stored.getPriority(), mode.getCode());
				intervals.add(new SignalInterval(((Number) row[MarkerTableColumn.SESSION_ID.ordinal()]).intValue(), id,
						((Number) row[MarkerTableColumn.START_TIME.ordinal()]).doubleValue(), ((Number) row[MarkerTableColumn.END_TIME.ordinal()]).doubleValue(),
						mode));
			}
		} finally {
			manager.closeDatabase();
		}
		new MarkerExporter(dialog.extraText, dialog.mode, dialog.recordingSource).saveEventMarkers(intervals);
		// The view's columns (editors, renderers, hidden columns) stay; only the data is read back.
		dialog.markerTable.setAutoCreateColumnsFromModel(false);
		dialog.markerTable.setModel(dialog.buildTableModel());
		dialog.refreshTable();
		dialog.setApplyEnabled(false);
	}

	/** Touching ends count as overlap, as in the dialog's own check. */
	private static boolean overlap(Object[] a, Object[] b) {
		double aStart = ((Number) a[MarkerTableColumn.START_TIME.ordinal()]).doubleValue();
		double aEnd = ((Number) a[MarkerTableColumn.END_TIME.ordinal()]).doubleValue();
		double bStart = ((Number) b[MarkerTableColumn.START_TIME.ordinal()]).doubleValue();
		double bEnd = ((Number) b[MarkerTableColumn.END_TIME.ordinal()]).doubleValue();
		return !(aStart > bEnd || bStart > aEnd);
	}
}
