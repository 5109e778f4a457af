package com.elvazo.guiComponents;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * 
 * LabeledPanel creates a panel with an added AutoSizeLabel
 * 
 *
 */
public final class LabeledPanel extends JPanel {
  /**
   * Replaced in the constructor, so this first instance is never added.
   */
  public AutoSizeLabel label = new AutoSizeLabel("");

  /**
   * LabeledPanel lays out an AutoSizeLabel
   * 
   * @param title
   *          The title contained within the label
   */
  public LabeledPanel(String title) {
    // A single-cell grid makes the label fill the panel, so its resize events drive font scaling.
    setLayout(new GridLayout(1, 1));
    label = new AutoSizeLabel(title);
    add(label);

    setOpaque(false);
  }

  @Override
  public final void paintComponent(Graphics g) {
    super.paintComponent(g);
  }

  // Sets the sizing length the label uses when scaling its font
  public final void setTextWidth(int capacity) {
    label.setSizingLength(capacity);
  }

  public final void setAlignment(int x) {
    label.setHorizontalAlignment(x);
  }

  public final void setLabelText(String newText) {
    label.setText(newText);
  }

  @Override
  public final void setFont(Font f) {
    super.setFont(f);
  }

  @Override
  public final void setForeground(Color c) {
    super.setForeground(c);
    // The JPanel constructor can call setForeground before label is initialized, so label may be
    // null here.
    if (label != null) {
      label.setForeground(c);
    }
  }
}
