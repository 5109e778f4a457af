/*
 * Switches all plots between calibrated and uncalibrated data. Each press flips the popup menu's
 * shared flag; then every plot panel is reset and all its frames are given the matching
 * calibration mode.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

final class ToggleCalibrationListener extends MouseAdapter {
  
  private PlotPopupMenu panel;
  
  ToggleCalibrationListener(final PlotPopupMenu plotPopUp) {
    this.panel = plotPopUp;   
  }
  
  @Override
  public final void mousePressed(final MouseEvent mouseEvent) {
    this.panel.calibratedData = !this.panel.calibratedData;
    
    for (PlotPanel currentPlotPanel : (List<PlotPanel>) this.panel.plots) {
      
      // Each panel is reset before its frames switch, so the reset runs once per panel on every
      // press.
      currentPlotPanel.resetPlot();
      
      CalibrationMode newCalibrationMode;
      
      // True selects CAL and false selects UNCAL; the value is the same for every panel in one
      // press.
      if (this.panel.calibratedData) {
        newCalibrationMode = CalibrationMode.CAL;
      } else {
        newCalibrationMode = CalibrationMode.UNCAL;
      }
      for (PlotFrame currentPlotBox : (List<PlotFrame>) currentPlotPanel.getPlotFrames()) {
        currentPlotBox.setCalibrationMode(newCalibrationMode);
      }
    }
  }
}
