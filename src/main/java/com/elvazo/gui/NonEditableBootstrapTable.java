/*
 * Shows a StringTableModel in a JTable whose isCellEditable returns false for every row and
 * column, so users can view cells but never edit them.
 */
package com.elvazo.gui;

import com.elvazo.guiComponents.StringTableModel;

import javax.swing.JTable;

/**
 * A table whose cells are not editable. 
 * 
 */
final class NonEditableBootstrapTable extends JTable{
	
	private BootstrapPanel bootstrapPanel;

	NonEditableBootstrapTable(BootstrapPanel bootstrapPanel,StringTableModel model) {
		super(model);
		this.bootstrapPanel = bootstrapPanel;
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}
	
}
