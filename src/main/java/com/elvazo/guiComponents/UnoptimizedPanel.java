/*
 * A panel that turns optimized drawing off, so Swing repaints overlapping children together
 * instead of assuming they never overlap.
 */
package com.elvazo.guiComponents;

import java.awt.LayoutManager;

import javax.swing.JPanel;

final class UnoptimizedPanel extends JPanel {
  UnoptimizedPanel(LayoutManager layout) {
    super(layout);
  }

  @Override
  public final boolean isOptimizedDrawingEnabled() {
    return false;
  }
}
