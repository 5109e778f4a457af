/*
 * Table model over a column-name array and a rectangular Object grid, with fixed column types:
 * column 0 Boolean, column 15 JProgressBar, every other column JComboBox. Only columns 0 and 5 are
 * editable. Column names must be set before rows, since setRows sizes each row by the current
 * column count. No setter fires a TableModelEvent.
 */
package com.elvazo.guiComponents;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.table.AbstractTableModel;

public class MixedTableModel extends AbstractTableModel {
	private int selectedRow = -1; // Selected Row Index
	private int selectedColumn = -1;
	private int spacing = 1;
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
		switch(col) {
		case 0: return Boolean.class;    
		case 5: return JComboBox.class;    	
		case 15: return JProgressBar.class;    	
		default: return JComboBox.class;    		
		}
	}

	public void setValueAt(Object aValue, int row, int col) {
		rows[row][col] = aValue;
	}

	public final void setColumnNames(String[] columnNames) {
		this.columnNames = new String[columnNames.length];
		System.arraycopy(columnNames, 0, this.columnNames, 0, columnNames.length);
	}

	public final int indexOfColumn(String columnName) {
		// Returns -1 for an unknown name and the first index when names repeat.
		return Arrays.asList(columnNames).indexOf(columnName);
	}

	public final void setRows(Object[][] rows) {
		// Each row is cut or padded to the column count: with three names, {a, b} becomes {a, b,
		// ""} because reading the missing cell throws and is caught, and a null row becomes all
		// empty strings.
		this.rows = new Object[rows.length][columnNames.length];
		for(int i = 0; i < rows.length; i++)
			for(int j = 0; j < columnNames.length; j++)
				try {
					this.rows[i][j] = rows[i][j];
				}
		catch(Exception e) {
			this.rows[i][j] = "";
		}
	}

	public boolean isCellEditable(int row, int col) {
		if( col==0 || col==5 )
			return true;
		else return false;
	}
	public final int getSpacing() {
		return spacing;
	}
	/**
	 * spacing and visible are only stored here and returned by their getters.
	 */
	public final void setSpacing(int spacing, boolean visible) {
		this.spacing = spacing;
		this.visible = visible;
	}
	public final boolean isVisible() {
		return visible;
	}	 
}
