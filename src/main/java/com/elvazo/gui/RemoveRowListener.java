/*
 * Deletes the table row whose cell editor holds the pressed button. The button's enclosing JTable
 * is found with SwingUtilities, and its model must be a DefaultTableModel.
 */
package com.elvazo.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

final class RemoveRowListener implements ActionListener {
	private ConditionRowPanel rowPanel;

	RemoveRowListener(ConditionRowPanel rowPanel) {
		this.rowPanel = rowPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		JTable table;
		Object sourceButton = e.getSource();
		Component topLevelTable = (Component)sourceButton;
		table = (JTable)SwingUtilities.getAncestorOfClass(JTable.class, topLevelTable);
		// The row is read before stopCellEditing, because ending the edit resets the editing row
		// to -1. The edit is ended before removeRow, so the model does not change under an active
		// editor.
		int r = table.getEditingRow();
		TableCellEditor toRemove = table.getCellEditor();
		toRemove.stopCellEditing();
		DefaultTableModel defaultTableModel = (DefaultTableModel)table.getModel();
		defaultTableModel.removeRow(r);
	}
}
