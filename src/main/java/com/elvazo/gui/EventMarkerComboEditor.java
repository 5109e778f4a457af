package com.elvazo.gui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

final class EventMarkerComboEditor extends DefaultCellEditor {

	final DialogAddEditDeleteEventMarkersPlayback playback;

	private Object editedValue;
	
	public EventMarkerComboEditor(DialogAddEditDeleteEventMarkersPlayback playback) {
		super(new JComboBox());
		this.playback = playback;
		super.setClickCountToStart(1);
	}

	/**
	 * A new combo box is built on every edit and filled from playback.selectionBits as they are at
	 * that moment. Its listener gets the row being edited.
	 */
	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
		final JComboBox comb = new JComboBox();
		for (long l : playback.selectionBits) {
			comb.addItem(Long.valueOf(l));
		}
		comb.addActionListener(new ComboSelectionListener(this, comb, row));
		editedValue = value;
		return comb;
	}

	/**
	 * A picked code is written by ComboSelectionListener, which then cancels the edit; an edit
	 * stopped without a pick keeps the cell's own code.
	 */
	@Override
	public Object getCellEditorValue() {
		return editedValue;
	}
}
