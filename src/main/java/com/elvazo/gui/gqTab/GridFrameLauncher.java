/*
 * Builds a grid panel with both arguments null and shows it alone in a 1280 by 800 window, centred
 * on screen, that exits the program on close.
 */
package com.elvazo.gui.gqTab;

import javax.swing.JFrame;

final class GridFrameLauncher implements Runnable {

  public final void run() {
    PanelGQShimmerGrid panel = new PanelGQShimmerGrid(null, null);

    JFrame w = new JFrame();
    w.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    w.getContentPane().add(panel);
    w.setSize(1280, 800);
    w.setLocationRelativeTo(null);
    w.setVisible(true);
  }
}
