package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * A code picked in an event marker's code box goes straight into that row's code cell; the editor
 * is then closed without writing its own (empty) value over it.
 */
final class ComboSelectionListener implements ActionListener {
	private EventMarkerComboEditor editor;
	private JComboBox comboBox;
	private int row;

	ComboSelectionListener(EventMarkerComboEditor editor, JComboBox comboBox, int row) {
		this.editor = editor;
		this.comboBox = comboBox;
		this.row = row;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Object code = comboBox.getSelectedItem();
		if (code != null) {
			editor.playback.markerTable.setValueAt(code, row, MarkerTableColumn.CODE_ID.ordinal());
		}
		editor.cancelCellEditing();
	}
}
