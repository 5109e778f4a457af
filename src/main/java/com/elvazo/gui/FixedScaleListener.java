/*
 * Applies a symmetric fixed Y-axis range when one of the "± value" menu items is pressed, reading
 * the magnitude from the item's own text.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.guiUtilities.plot.PlotDefaults;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class FixedScaleListener extends MouseAdapter {
  private PlotPopupMenu owner;

  FixedScaleListener(PlotPopupMenu owner) {
    this.owner = owner;
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    JMenuItem temp = (JMenuItem) e.getComponent();
    String scale = temp.getText();

    // The text has the form "± N", so the token after the first space is N; "± 50" gives the range
    // -50 to 50.
    double size = Double.parseDouble(scale.split(" ")[1]);

    if (AppConstants.isAdvancedPlotting()) {
      owner.plotController.setYAxisRange(true, PlotDefaults.FIXED, Double.valueOf(-size), Double.valueOf(size));
    } else {
      MainWindow.getActivePlot().setYAxisRange(true, PlotDefaults.FIXED, Double.valueOf(-size), Double.valueOf(size));
    }
  }
}
