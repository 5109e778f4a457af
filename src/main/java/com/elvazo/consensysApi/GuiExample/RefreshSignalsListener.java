/*
 * Reloads the available signals from the launcher with every check cleared, then empties the
 * selected list, leaving the selected table with no rows.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshSignalsListener implements ActionListener {
  private PlotSignalsPanel panel;
  
  RefreshSignalsListener(PlotSignalsPanel frame) {
    this.panel = frame;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.panel.availableSignalRows = this.panel.launcher.getSignalRows();
    this.panel.populateAvailableSignals(true);
    this.panel.selectedSignalRows.clear();
    this.panel.populateSelectedSignals(true, true);
  }
}
