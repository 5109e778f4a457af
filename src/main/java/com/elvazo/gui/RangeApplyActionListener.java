/*
 * Applies a plot axis range typed into two popup text fields when the apply button fires, then
 * hides the popup. Empty fields are skipped: with only one filled, that bound is parsed and the
 * other is passed as null; with both empty, nothing is applied. The GQ app sends the range to the
 * popup menu's plot controller, and other builds send it to the main window instance.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiUtilities.plot.PlotDefaults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RangeApplyActionListener implements ActionListener {
  
  private LimitedTextField lowerField;
  private LimitedTextField upperField;
  private boolean isXAxis;

  private PlotPopupMenu panel;
  
  //handles when the range apply button is clicked in a plot pop-up menu
  RangeApplyActionListener(final PlotPopupMenu plotPopUp, final LimitedTextField from, final LimitedTextField to, 
    final boolean isXAxis) {
    this.panel = plotPopUp;
    this.lowerField = from;
    this.upperField = to;
    this.isXAxis = isXAxis;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent actionEvent) {
    
    // check if we're setting both boundaries, or just one of them.
    if (!this.lowerField.getText().isEmpty() || !this.upperField.getText().isEmpty()) {
      
      if (this.lowerField.getText().isEmpty() && !this.upperField.getText().isEmpty()) {
       
        // Text that Double.parseDouble cannot read throws NumberFormatException here, before the
        // popup is hidden.
        Double upperBoundary = Double.parseDouble(this.upperField.getText());
               
        if (AppConstants.isGqApp()) {
          // Arguments go as the axis flag, the default range, then the upper bound before the
          // lower; null stands for the empty field.
          this.panel.plotController.setPlotRange(this.isXAxis, PlotDefaults.DEFAULT_RANGE, upperBoundary, null);
        } else {
          MainWindow.getInstance().setPlotRange(true, PlotDefaults.DEFAULT_RANGE, upperBoundary, null);
        }
        
      }
      // for just doing the lower boundary 
      else if (!this.lowerField.getText().isEmpty() && this.upperField.getText().isEmpty()) {
        
        Double lowerBoundary = Double.parseDouble(this.lowerField.getText());
        
        if (AppConstants.isGqApp()) {
          this.panel.plotController.setPlotRange(this.isXAxis, PlotDefaults.DEFAULT_RANGE, null, lowerBoundary);
        } else {
          MainWindow.getInstance().setPlotRange(true, PlotDefaults.DEFAULT_RANGE, null, lowerBoundary);
        }
      }
      // for doing both at the same time
      else if (!this.lowerField.getText().isEmpty() && !this.upperField.getText().isEmpty()) {
        // Both values are parsed before either call, so a bad entry in either field stops the
        // range from being applied.
        Double upperBoundary = Double.parseDouble(this.upperField.getText());
        Double lowerBoundary = Double.parseDouble(this.lowerField.getText());   
     
        
        if (AppConstants.isGqApp()) {
        	this.panel.plotController.setPlotRange(this.isXAxis, PlotDefaults.DEFAULT_RANGE, upperBoundary, lowerBoundary);
        } else {
        	MainWindow.getInstance().setPlotRange(true, PlotDefaults.DEFAULT_RANGE, upperBoundary, lowerBoundary);
        }
        
      }
    }
    
    // Runs on every click, including when both fields are empty and nothing was applied.
    this.panel.popupMenu.setVisible(false);
  }

}
