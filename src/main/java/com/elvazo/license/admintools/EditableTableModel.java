/*
 * Table model over a caller-supplied 2D array and column names. The first two columns are
 * read-only and the rest are editable. An edit writes straight into the shared array and notifies
 * listeners for that one cell.
 */
package com.elvazo.license.admintools;

import javax.swing.table.AbstractTableModel;

final class EditableTableModel extends AbstractTableModel
{
	private Object[][] data;
	private String[] columnNames;
	private LicenseeTableGUI_DEPRECATED gui;
	
	public EditableTableModel (LicenseeTableGUI_DEPRECATED gui, Object[][] data, String[] columnNames)
	{

        this.gui = gui;
		this.data = data;
		this.columnNames = columnNames;	
	}
	
	public final int getColumnCount()
	{
		return columnNames.length;
	}
	
	public final int getRowCount()
	{
		return data.length;
	}
	
	public final String getColumnName(int column)
	{
		return columnNames[column];
	}
	
	public final Object getValueAt (int row, int column)
	{
		return data[row][column];
	}
	public final Class<?> getColumnClass (int column)
	{
		// The column type is taken from row 0, so the data needs at least one row and no null in
		// that row.
		return getValueAt(0, column).getClass();
	}
	
	public final boolean isCellEditable (int row, int column)
	{
		if (column < 2)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
		
	public final void setValueAt (Object value, int row, int column)
	{
		data[row][column] = value;
		fireTableCellUpdated(row, column);
	}	
}
