/*
 * A demo that shows a white frame with a row of three arrow-shaped tab radio buttons. main hands
 * showDemoFrame to the event thread through DemoLauncher. Each button gets its own TabIcon, which
 * paints the tab and also supplies the hit-test shape that TabRadioButton uses. The ButtonGroup
 * keeps one tab selected at a time, and that tab is painted pink.
 */
package com.elvazo.guiComponents;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class TriangleBorder {
  
  public static void main(String... args) {
    EventQueue.invokeLater(new DemoLauncher());
  }

  public static void showDemoFrame() {
    JFrame f = new JFrame();
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    Container c = f.getContentPane();
    TriangleBorder t = new TriangleBorder();
    JPanel p = new JPanel(new GridLayout(0, 1));
    p.setBackground(Color.white);
    p.setBorder(BorderFactory.createEmptyBorder(0, 20, 10, 20));
    Color color = Color.PINK;
    List<String> list = Arrays.asList("overlap:", "100px", "button");
    // UnoptimizedPanel tells Swing that the tabs may overlap, so siblings are repainted together.
    JPanel panel = new UnoptimizedPanel(new GridLayout(1, 3, 20, 0));

    panel.setBorder(BorderFactory.createEmptyBorder(1, 1 + 1, 1, 1));
    panel.setOpaque(false);
    ButtonGroup bg = new ButtonGroup();
    for (String title : list) {
      TabIcon icon = new TabIcon();
      AbstractButton b = new TabRadioButton(title, icon);
      // The same icon is passed to the constructor for hit testing and set here for painting; its
      // shape exists only after the first paint.
      b.setIcon(icon);
      b.setContentAreaFilled(false);
      b.setBorder(BorderFactory.createEmptyBorder());
      b.setHorizontalTextPosition(SwingConstants.CENTER);
      b.setFocusPainted(false);
      b.setOpaque(false);
      // TabIcon paints the pink background only for a selected or rolled-over tab.
      b.setBackground(color);
      panel.add(b);
      bg.add(b);
    }
    p.add(panel);
    // Fixes p's height at 57, which equals the 45-pixel icon plus the 1+1 inner border plus the
    // 10-pixel bottom border.
    p.setMinimumSize(new Dimension(p.getMaximumSize().width, 57));
    p.setPreferredSize(new Dimension(p.getPreferredSize().width, 57));
    p.setMaximumSize(new Dimension(p.getMaximumSize().width, 57));
    c.add(p);
    f.setSize(320, 240);
    f.setLocationRelativeTo(null);
    f.setVisible(true);
  }
}
