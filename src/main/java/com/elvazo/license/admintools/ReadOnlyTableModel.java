/*
 * Table model over a caller-supplied 2D array and column names. It reports every column as String
 * and no cell as editable, so the table never starts an edit. setValueAt still writes into the
 * shared array and fires a cell update when code calls it directly.
 */
package com.elvazo.license.admintools;

import javax.swing.table.AbstractTableModel;

final class ReadOnlyTableModel extends AbstractTableModel
{
	private Object[][] data;
	private String[] columnNames;
	private LauncherConsensysPROLicensingAdmin admin;
	
	public ReadOnlyTableModel (LauncherConsensysPROLicensingAdmin admin, Object[][] data, String[] columnNames)
	{

        this.admin = admin;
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
	public final Class<String> getColumnClass (int column)
	{
		return String.class;
	}
	
	public final boolean isCellEditable (int row, int column)
	{
		return false;
	}
		
	public final void setValueAt (Object value, int row, int column)
	{
		data[row][column] = value;
		fireTableCellUpdated(row, column);
	}	
}
