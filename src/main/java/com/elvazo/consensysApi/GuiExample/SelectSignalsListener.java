/*
 * Copies the checked rows of the available table into the panel's selected list and rebuilds the
 * selected table, where every row appears checked.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import com.elvazo.guiComponents.MixedTableModel;

final class SelectSignalsListener implements ActionListener {
  private PlotSignalsPanel panel;
  
  SelectSignalsListener(PlotSignalsPanel frame) {
    this.panel = frame;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    List selectedList = panel.selectedSignalRows;
    List rowsList = new ArrayList();
    for (int row = 0; row < panel.signalsModel.getRowCount(); row++)
    {
      MixedTableModel model = panel.signalsModel;
      Object cb = model.getValueAt(row, model.indexOfColumn("Select"));
      if (cb == Boolean.valueOf(true)) {
        // Row i of the model matches entry i of availableSignalRows, and rows that are already
        // selected are appended again rather than merged.
        rowsList.add((String[])panel.availableSignalRows.get(row));
      }
    }
    selectedList.addAll(rowsList);
    
    panel.populateSelectedSignals(true, true);
  }
}
