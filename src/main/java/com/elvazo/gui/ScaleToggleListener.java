/*
 * Toggles the popup menu's shared scale flag and applies it to every plot frame inside every plot
 * panel it lists. The GQ app also hands the value to the plot panel manager.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

final class ScaleToggleListener extends MouseAdapter {
 
 private PlotPopupMenu panel;

 ScaleToggleListener (final PlotPopupMenu plotPopUp) {
     this.panel = plotPopUp;
 }
 /**
  * toggles the scale setting and applies it to every plot frame of every plot.
  * @param mouseEvent
  */
 @Override
 public final void mousePressed(final MouseEvent mouseEvent) {
   this.panel.scaleOn = !this.panel.scaleOn;
     
   for (PlotPanel currentPlotPanel : (List<PlotPanel>) this.panel.plots) {
     // Read once per panel after the flip, so every frame receives the same new value.
     boolean scaleOn = this.panel.scaleOn;
     for (PlotFrame currentPlotFrame : (List<PlotFrame>) currentPlotPanel.getPlotFrames()) {
       currentPlotFrame.setScaleVisible(scaleOn);
     }
   }      
   if (AppConstants.isGqApp() == true) { 
    this.panel.plotPanelManager.setScaleVisible(this.panel.scaleOn);
  }
 }
}
