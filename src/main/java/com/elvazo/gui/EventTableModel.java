package com.elvazo.gui;

import com.elvazo.model.SignalMode;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the event markers of one session in {@link DialogAddEditDeleteEventMarkersPlayback}:
 * one row per marker, one cell per {@link MarkerTableColumn}. Every change to a cell marks the
 * model as unsaved and enables the dialog's APPLY button; the start, end and duration of a row are
 * kept in step.
 */
public class EventTableModel extends AbstractTableModel {

	/** The rows, indexed by {@link MarkerTableColumn} ordinal. */
	Object[][] rows;

	private final DialogAddEditDeleteEventMarkersPlayback owner;

	/** False once any cell has been changed. */
	private boolean saved = true;

	public EventTableModel(DialogAddEditDeleteEventMarkersPlayback owner, Object[][] rows) {
		this.owner = owner;
		this.rows = rows;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public int getColumnCount() {
		return MarkerTableColumn.values().length;
	}

	@Override
	public String getColumnName(int column) {
		switch (MarkerTableColumn.values()[column]) {
		case NAME:
			return "NAME";
		case TYPE:
			return "TYPE";
		case DESCRIPTION:
			return "DESCRIPTION";
		case START_TIME:
			return "START TIME";
		case END_TIME:
			return "END TIME";
		case DURATION:
			return "DURATION";
		case CODE_ID:
			return "EVENT ID";
		default:
			return MarkerTableColumn.values()[column].name();
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows[row][column];
	}

	/** The duration and the hidden bookkeeping columns are not edited in the table. */
	@Override
	public boolean isCellEditable(int row, int column) {
		MarkerTableColumn col = MarkerTableColumn.values()[column];
		return col == MarkerTableColumn.NAME || col == MarkerTableColumn.TYPE || col == MarkerTableColumn.DESCRIPTION
				|| col == MarkerTableColumn.START_TIME || col == MarkerTableColumn.END_TIME || col == MarkerTableColumn.CODE_ID;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		rows[row][column] = value;
		if (column == MarkerTableColumn.START_TIME.ordinal() || column == MarkerTableColumn.END_TIME.ordinal()) {
			updateDuration(row);
		}
		changed(row, column);
	}

	public double getStart(int row) {
		return ((Number) rows[row][MarkerTableColumn.START_TIME.ordinal()]).doubleValue();
	}

	public void setStart(int row, double start) {
		rows[row][MarkerTableColumn.START_TIME.ordinal()] = Double.valueOf(start);
		changed(row, MarkerTableColumn.START_TIME.ordinal());
	}

	public double getEnd(int row) {
		return ((Number) rows[row][MarkerTableColumn.END_TIME.ordinal()]).doubleValue();
	}

	public void setEnd(int row, double end) {
		rows[row][MarkerTableColumn.END_TIME.ordinal()] = Double.valueOf(end);
		changed(row, MarkerTableColumn.END_TIME.ordinal());
	}

	/** Sets the duration of the row to its end minus its start. */
	public void updateDuration(int row) {
		rows[row][MarkerTableColumn.DURATION.ordinal()] = Double.valueOf(getEnd(row) - getStart(row));
		fireTableCellUpdated(row, MarkerTableColumn.DURATION.ordinal());
	}

	/**
	 * Sets the marker type of the row. A pulse has no length, so its end is moved to its start.
	 */
	public void setMode(int row, SignalMode mode) {
		rows[row][MarkerTableColumn.TYPE.ordinal()] = mode;
		if (mode == SignalMode.PULSE) {
			rows[row][MarkerTableColumn.END_TIME.ordinal()] = rows[row][MarkerTableColumn.START_TIME.ordinal()];
			updateDuration(row);
		}
		changed(row, MarkerTableColumn.TYPE.ordinal());
	}

	/** @return true while no cell has been changed since the model was built */
	public boolean isSaved() {
		return saved;
	}

	private void changed(int row, int column) {
		saved = false;
		fireTableCellUpdated(row, column);
		owner.setApplyEnabled(true);
	}
}
