package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Toggles pause on every frame of every plot, not only the active one. The menu text is updated on
 * the next refresh.
 */
final class PauseMouseListener extends MouseAdapter {
  private PlotPopupMenu owner;

  PauseMouseListener(PlotPopupMenu owner) {
    this.owner = owner;
  }

  @Override
  public final void mousePressed(MouseEvent e) {

    // toggle the pause value
    owner.paused = !owner.paused;

    // for each plot on the screen
    for (PlotPanel plot : (List<PlotPanel>) owner.plots) {
      // get the pause value
      boolean paused = owner.paused;

      // for each individual plot
      for (PlotFrame graph : (List<PlotFrame>) plot.getPlotFrames()) {
        // set the pause value for that plot
        graph.setPaused(paused);
      }
      // Needs plotPanelManager, which is set only when the popup was built with a
      // VisualisationPanel. The call runs once per plot with the same value.
      if (AppConstants.isAdvancedPlotting()) {
        // pass the pause state on to the plot panel manager
        owner.plotPanelManager.setPaused(owner.paused);
      }
    }
  }
}
