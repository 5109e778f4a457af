/*
 * Supplies the live-data tree table with its columns and cell values, reading children and
 * per-column values from LiveDataNode objects. Column positions are the ordinals of
 * LiveDataColumn, so the name, class and width arrays must follow that enum's order.
 */
package com.elvazo.treeTable.liveData;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.renderedSlotsAndDocks.SlotLayeredPane;
import com.elvazo.treeTable.common.BaseTreeModel;
import com.elvazo.treeTable.common.LiveDataCellRenderer;
import com.elvazo.treeTable.common.TreeTableColumns;

import javax.swing.ImageIcon;

public final class LiveDataTreeModel extends BaseTreeModel {

  /**
   * There are eight names, one per LiveDataColumn constant, in order. getColumnCount returns this
   * length, so adding a column needs a matching enum constant and a matching entry in
   * columnClasses.
   */
  private static String[] columnNames = {"SELECT", "DEVICES","", "", "", "", "RECORDING DETAILS AND STATUS", ""
  };

  public static Class[] columnClasses = {SlotLayeredPane.class, TreeTableColumns.class, ImageIcon.class, ImageIcon.class, ImageIcon.class,
      ImageIcon.class, LiveDataCellRenderer.class, String.class};

 


  /**
   * Pixel widths per column in enum order; index 1 is the TREE column, which the details panel
   * also reads for its own preferred width.
   */
  public static int[] columnWidths = new int[]{75, 375, 44, 44, 44, 55, 275, 0};
  public static int[] detailColumnWidths = new int[]{75, 375, 44, 0, 44, 205, 0, 0};
  public static int[] compactColumnWidths = new int[]{75, 375, 44, 0, 44, 64, 0, 0, 0};
  
  static {
    // This runs once when the class loads. The wide layout widens only the TREE column, from 375
    // to 510, in all three tables.
    if (AppConstants.isWideLayout()) {
      columnWidths = new int[]{75, 510, 44, 44, 44, 55, 275, 0};
      detailColumnWidths = new int[]{75, 510, 44, 0, 44, 205, 0, 0};
      compactColumnWidths = new int[]{75, 510, 44, 0, 44, 64, 0, 0, 0};
    }
  }


  public LiveDataTreeModel(LiveDataNode rootNode) {
    super(rootNode);
    this.root = rootNode;
  }

  @Override
  public final Object getChild(Object parent, int index) {
    // The parent must be a LiveDataNode; any other object throws ClassCastException.
    return ((LiveDataNode) parent).getChildren().get(index);
  }

  @Override
  public final int getChildCount(Object parent) {
    return ((LiveDataNode) parent).getChildren().size();
  }

  @Override
  public final int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public final String getColumnName(int column) {
    return columnNames[column];
  }

  @Override
  public final Class getColumnClass(int column) {
    return columnClasses[column];
  }

  @Override
  public final Object getValue(Object node, int column) {
    LiveDataNode device = (LiveDataNode) node;

    // Column 0 yields the node only for a Shimmer device. For other kinds no later branch matches
    // 0, so the cell gets null. TRIAL_NAME also returns the whole node rather than a field.
    if (column == LiveDataColumn.DEVICE_SELECT.ordinal()
        && device.kind == NodeKind.SHIMMER_DEVICE)
      return device;
    else if (column == LiveDataColumn.TREE.ordinal())
      return device.deviceName;
    else if (column == LiveDataColumn.BTN_CONNECT_DISCONNECT.ordinal())
      return device.connectButton;
    else if (column == LiveDataColumn.BTN_CALIBRATE.ordinal())
      return device.calibrateButton;
    else if (column == LiveDataColumn.BTN_CONFIGURE.ordinal())
      return device.configureButton;
    else if (column == LiveDataColumn.BTN_STREAM.ordinal())
      return device.streamButton;
    else if (column == LiveDataColumn.TRIAL_NAME.ordinal())
      return device;
    else if (column == LiveDataColumn.BLANK.ordinal())
      return "";
    else
      return null;
  }

  @Override
  public final boolean isColumnEditable(int column) {
      if (column == LiveDataColumn.TREE.ordinal())
        return true;
      else
        return false;
  }
  

 
}
