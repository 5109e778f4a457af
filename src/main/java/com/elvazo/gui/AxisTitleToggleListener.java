/*
 * Flips the popup menu's shared axis-title flag on each press. It then pushes the new value to
 * every plot frame of every plot panel in the menu's list. In the GQ app the plot panel manager
 * also receives the value, after all frames are updated.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

final class AxisTitleToggleListener extends MouseAdapter {
  
    private PlotPopupMenu panel;
      
    AxisTitleToggleListener(final PlotPopupMenu plotPopUp) {
        this.panel = plotPopUp;
    }
    
    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        this.panel.axisTitleOn = !this.panel.axisTitleOn;
        
        for (PlotPanel currentPlotPanel : (List<PlotPanel>) this.panel.plots) {
          boolean axisTitleOn = this.panel.axisTitleOn;
          for (PlotFrame currentPlotFrame : (List<PlotFrame>) currentPlotPanel.getPlotFrames()) {
            currentPlotFrame.setAxisTitleVisible(axisTitleOn);
          }
        }
        if (AppConstants.isGqApp() == true) {
        	this.panel.plotPanelManager.setAxisTitleVisible(this.panel.axisTitleOn);
        }
    }
}
