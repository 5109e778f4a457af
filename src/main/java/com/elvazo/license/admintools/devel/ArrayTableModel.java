/*
 * Exposes a fixed two-dimensional array to a Swing JTable. The outer array length gives the row
 * count, the names array gives the headers and column count, and cell (row, col) is
 * data[row][col]. Every column reports String as its class.
 */
package com.elvazo.license.admintools.devel;

import javax.swing.table.AbstractTableModel;

final class ArrayTableModel extends AbstractTableModel {

  private Object[][] data;
  private String[] columnNames;
  private LauncherDevelConsensysPROLicensingAdmin admin;

  public ArrayTableModel(LauncherDevelConsensysPROLicensingAdmin iAdmin,
          Object[][] data,
          String[] columnNames) {
    super();
    admin = iAdmin;
    this.data = data;
    this.columnNames = columnNames;
  }

  public final int getColumnCount() {
    return columnNames.length;
  }

  public final int getRowCount() {
    return data.length;
  }

  public final String getColumnName(int col) {
    return columnNames[col];
  }

  public final Object getValueAt(int row, int col) {
    return data[row][col];
  }

  public final Class getColumnClass(int column) {
    return String.class;
  }

  public final boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * Writes into the shared array and notifies listeners of that one cell, so updates made in code
   * repaint even though users cannot edit cells.
   */
  public final void setValueAt(Object value, int row, int col) {
    data[row][col] = value;
    fireTableCellUpdated(row, col);
  }

}
