/*
 * Handles the "Auto" Y-axis menu choice by switching the Y range to automatic with no bounds. In
 * advanced plotting mode it goes to the popup menu's controller, otherwise to the active plot.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.guiUtilities.plot.PlotDefaults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoScaleListener implements ActionListener {
  private PlotPopupMenu owner;

  AutoScaleListener(PlotPopupMenu owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    if (AppConstants.isAdvancedPlotting()) {
      owner.plotController.setYAxisRange(false, PlotDefaults.AUTO, null, null);
    } else {
      MainWindow.getActivePlot().setYAxisRange(false, PlotDefaults.AUTO, null, null);
    }
  }
}
