/*
 * Table model holding column names and a rectangular grid of values, with every column reported as
 * String and only column 0 editable. setColumnNames must run before setData, because setData takes
 * the grid width from the current column count.
 */
package com.elvazo.gui;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings({ "deprecation", "serial" })
public final class TableDataModel extends AbstractTableModel{

	@SuppressWarnings("unused")
	private int sortColumn = -1;
	private Object[][] emptyRows = new Object[0][];

	private String[] columnNames = new String[0];
	private Object[][] data = new Object[0][];

	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public final String getColumnName(int col){
		return columnNames[col];
	}
	
	@Override
	public final int getRowCount() {
		return data.length;
	}

	@Override
	public final Object getValueAt(int row, int col) {
		return data[row][col];
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public final Class getColumnClass(int c) {
		return String.class; 
	}
	
    @Override
    public final void setValueAt(Object value, int row, int col) {
      data[row][col] = value;
    }

	public final void setColumnNames(String[] names) {
		// The names are copied, so later changes to the caller's array do not alter the headers.
		columnNames = new String [names.length];
		
		System.arraycopy(names, 0, columnNames, 0, names.length);
	}
	public final void setData(Object[][] rows){
		// Rows are padded or cut to the column count: with 3 columns, the row {"a"} becomes {"a",
		// "", ""}, and a null row becomes three empty strings.
		data = new Object[rows.length][columnNames.length];
		for(int x = 0; x < rows.length; x++){
			for(int y =0; y < columnNames.length; y++){
				try{
					data[x][y] = rows[x][y];
				}catch(Exception e){
					data[x][y] = "";
				}
			}
		}
		
		
	}
	// Returns the internal array itself, so writes through it change the model directly.
	public final Object[][] getData(){
		return data;
	}
	
	@Override
	public final boolean isCellEditable(int row, int col){
        if (col == 0) {
            return true;
        } else {
            return false;
        }
	}
}
