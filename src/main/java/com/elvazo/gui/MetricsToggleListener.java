package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

final class MetricsToggleListener extends MouseAdapter {
  
  private PlotPopupMenu panel;
  
  MetricsToggleListener(final PlotPopupMenu plotPopUp) {
    this.panel = plotPopUp;
  }
  
  @Override
  public final void mousePressed(final MouseEvent mouseEvent) {
    // Unlike the other toggles, it does not update a plot panel manager in the GQ app.
    this.panel.showMetrics = !this.panel.showMetrics;
    
    for (PlotPanel currentPlotPanel : (List<PlotPanel>) this.panel.plots) {
      currentPlotPanel.setShowMetrics(this.panel.showMetrics);
    }
  }
}
