package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * On a mouse press over the selected signals table, selects the single row under the pointer and
 * prints the row and column to standard output.
 */
final class PlotSignalsTableMouseListener extends MouseAdapter {
  private PlotSignalsPanel panel;
  
  PlotSignalsTableMouseListener(PlotSignalsPanel frame) {
    this.panel = frame;
  }
  
  @Override
  public final void mousePressed(MouseEvent e) {
    int r = panel.plotSignalsTable.rowAtPoint(e.getPoint());
    int c = panel.plotSignalsTable.columnAtPoint(e.getPoint());
    System.out.print(r + " " + c + "\n");
    // rowAtPoint gives -1 when the press falls below the last row, so such a press clears the
    // selection instead of selecting.
    if ((r >= 0) && (r < panel.plotSignalsTable.getRowCount())) {
    	panel.plotSignalsTable.setRowSelectionInterval(r, r);
    } else {
    	panel.plotSignalsTable.clearSelection();
    }
    int rowindex = panel.plotSignalsTable.getSelectedRow();
    // Nothing further runs without a selected row, so popup triggers off the rows are never
    // printed.
    if (rowindex < 0) {
      return;
    }
    e.getButton();
    if ((e.isPopupTrigger()) && ((e.getComponent() instanceof JTable))) {
      System.out.println(e);
    }
  }
}
