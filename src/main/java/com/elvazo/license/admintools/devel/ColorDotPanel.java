/*
 * Paints a solid coloured circle on a panel that has no background colour of its own, as a small
 * status indicator.
 */
package com.elvazo.license.admintools.devel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel that paints a filled circle in the given colour.
 */
final class ColorDotPanel extends JPanel {

  private Color color;
  private int diameter;
  private LauncherDevelConsensysPROLicensingAdmin admin;

  ColorDotPanel(LauncherDevelConsensysPROLicensingAdmin Iadmin, Color color, int diameter) {
    super();
    this.admin = Iadmin;
    setBackground(null);
    setPreferredSize(new Dimension(17, 17));
    this.color = color;
    // The circle is drawn 16 pixels wide, one less than the 17 by 17 preferred size, so its edge
    // stays inside the panel.
    this.diameter = 16;
  }

  public final void paint(Graphics g) {
    // The panel paints normally first, so the dot is drawn on top.
    super.paint(g);
    g.setColor(color);
    g.fillOval(0, 0, diameter, diameter);
  }

}
