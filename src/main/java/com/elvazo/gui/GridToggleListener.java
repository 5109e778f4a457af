/*
 * Toggles the popup menu's shared grid flag on each press and applies the new value to each plot
 * panel in its list. The GQ app also forwards it to the plot panel manager.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

final class GridToggleListener extends MouseAdapter {
  
  private PlotPopupMenu panel;
  
  GridToggleListener(final PlotPopupMenu plotPopUp) {
    this.panel = plotPopUp;
  }
  
  @Override
  public final void mousePressed(final MouseEvent mouseEvent) {
    this.panel.gridOn = !this.panel.gridOn;
    
    for (PlotPanel currentPlotPanel : (List<PlotPanel>) this.panel.plots) {
      currentPlotPanel.setGridOn(this.panel.gridOn);
    }
    if (AppConstants.isGqApp() == true) {
    	this.panel.plotPanelManager.setGridVisible(this.panel.gridOn);
    }
  }
}
