/*
 * A radio button whose clicks and hover register only inside its TabIcon's painted outline. It
 * falls back to the normal rectangle until the icon has been painted.
 */
package com.elvazo.guiComponents;

import java.util.Objects;

import javax.swing.JRadioButton;

final class TabRadioButton extends JRadioButton {
  private TabIcon icon;

  TabRadioButton(String label, TabIcon icon) {
    super(label);
    this.icon = icon;
  }

  @Override
  public final boolean contains(int x, int y) {
    if (Objects.isNull(icon) || Objects.isNull(icon.shape)) {
      return super.contains(x, y);
    } else {
      return icon.shape.contains(x, y);
    }
  }
}
