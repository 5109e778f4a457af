/*
 * Each press inverts the popup menu's shared legend flag and sets that value on every plot panel
 * it holds, so all plots change together.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.plotPanelManager.PlotPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

final class LegendToggleListener extends MouseAdapter {
    
    private PlotPopupMenu panel;
    
    LegendToggleListener(final PlotPopupMenu plotPopUp) {
         this.panel = plotPopUp;
    }   
    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        this.panel.legendOn = !this.panel.legendOn;
        
        for (PlotPanel currentPlotPanel : (List<PlotPanel>) this.panel.plots) {
        	currentPlotPanel.setLegendOn(this.panel.legendOn);
        }
        // Only the GQ app mirrors the flag into the plot panel manager.
        if (AppConstants.isGqApp() == true) {
        	this.panel.plotPanelManager.setLegendVisible(this.panel.legendOn);
        }
    }
}
