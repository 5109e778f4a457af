/*
 * On each resize of a JPanel, fits p.contentPanel to the largest box inside it with a
 * width-to-height ratio of 0.8. The box is pinned at the top-left corner, and its preferred,
 * minimum and maximum sizes are all fixed to it.
 */
package com.elvazo.renderedSlotsAndDocks;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

final class AspectRatioResizeListener extends ComponentAdapter {
  private PanelSingleShimmerRendered p;

  AspectRatioResizeListener(PanelSingleShimmerRendered p) {
    this.p = p;
  }

  public final void componentResized(ComponentEvent event) {
    if (event.getComponent() instanceof JPanel) {
      JPanel panel = (JPanel)event.getComponent();
      int ww = panel.getWidth();
      int hh = panel.getHeight();
      double asp = 0.8D;
      // Example: a 300x500 panel gives 300x375 because 300 < 400, and a 500x500 panel gives
      // 400x500.
      if (panel.getWidth() < panel.getHeight() * asp) {
        hh = (int)(panel.getWidth() / asp);
      } else {
        ww = (int)(panel.getHeight() * asp);
      }

      this.p.contentPanel.setPreferredSize(new Dimension(ww, hh));
      this.p.contentPanel.setMaximumSize(new Dimension(ww, hh));
      this.p.contentPanel.setMinimumSize(new Dimension(ww, hh));
      this.p.contentPanel.setBounds(0, 0, ww, hh);
    }
  }
}
