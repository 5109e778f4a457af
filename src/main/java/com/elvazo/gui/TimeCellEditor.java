package com.elvazo.gui;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor of the start and end times of the event marker table. The time is not typed: while a
 * time cell is being edited it shows the time and the dialog's SET TIME button is enabled, and
 * the time picked with that button is written into the row by the dialog. When editing stops the
 * cell keeps the value the row then holds.
 */
@SuppressWarnings("serial")
final class TimeCellEditor extends AbstractCellEditor implements TableCellEditor {
	private final DialogAddEditDeleteEventMarkersPlayback dialog;
	private final JLabel label = new JLabel();
	private int row = -1;
	private int column = -1;

	TimeCellEditor(DialogAddEditDeleteEventMarkersPlayback dialog) {
		this.dialog = dialog;
		label.setOpaque(true);
	}

	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.row = table.convertRowIndexToModel(row);
		this.column = table.convertColumnIndexToModel(column);
		label.setText(value instanceof Number ? dialog.formatMarkerTime(((Number) value).doubleValue(), true) : "");
		label.setBackground(table.getSelectionBackground());
		label.setForeground(table.getSelectionForeground());
		dialog.setSetTimeEnabled(true);
		return label;
	}

	@Override
	public final Object getCellEditorValue() {
		return dialog.eventModel.getValueAt(row, column);
	}

	@Override
	public final boolean stopCellEditing() {
		dialog.setSetTimeEnabled(false);
		return super.stopCellEditing();
	}

	@Override
	public final void cancelCellEditing() {
		dialog.setSetTimeEnabled(false);
		super.cancelCellEditing();
	}
}
