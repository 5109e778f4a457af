/*
 * Table model over a column-name array and a rectangular Object grid in which every column reports
 * String and only column 0 is editable. Column names must be set before rows, since setRows pads
 * or cuts each row to the current column count and puts "" in missing cells. The selected row,
 * spacing and visible flag are only stored and returned, and no setter fires a TableModelEvent.
 */
package com.elvazo.guiComponents;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class StringTableModel extends AbstractTableModel {
	private int selectedRow = -1; // Selected Row Index
	private int spacing = 0;
	private boolean visible = true;

	private Object[][] emptyRows  = new Object[0][];
	private String[] columnNames = new String[0];
	private Object[][] rows = new Object[0][];
	
	public int getColumnCount() {		
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return rows.length;
	}

	public Object getValueAt(int row, int col) {
		return rows[row][col];
	}

	public Class getColumnClass(int col) {
		return String.class;
	}

	public void setValueAt(Object aValue, int row, int col) {
		rows[row][col] = aValue;
	}

	public final void setColumnNames(String[] columnNames) {
		this.columnNames = new String[columnNames.length];
		System.arraycopy(columnNames, 0, this.columnNames, 0, columnNames.length);
	}

	public final int indexOfColumn(String columnName) {
		// Returns -1 when the name is absent and the first index when names repeat.
		return Arrays.asList(columnNames).indexOf(columnName);
	}

	public final void setRows(Object[][] rows) {
		this.rows = new Object[rows.length][columnNames.length];
		for(int i = 0; i < rows.length; i++)
			for(int j = 0; j < columnNames.length; j++)
				try { this.rows[i][j] = rows[i][j]; }
		catch(Exception e) { this.rows[i][j] = ""; }
	}
	
	/**
	 * Returns the model's own array, so changes made through it alter the table data without any
	 * event.
	 */
	public final Object[][] getRows() {
		return rows;
	}

	public boolean isCellEditable(int row, int col) {
		if(col ==0)
			return true;
		else return false;
	}
	public final void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}
	public final int getSelectedRow() {
		return selectedRow;
	}
	public final int getSpacing() {
		return spacing;
	}
	public final void setSpacing(int spacing, boolean visible) {
		this.spacing = spacing;
		this.visible = visible;
	}
	public final boolean isVisible() {
		return visible;
	}	 
}
