/*
 * Paints a right-pointing arrow tab that fills the whole component it decorates, and keeps the
 * painted outline in shape for hit testing. Unselected tabs are filled with the parent's
 * background with a light outline. Selected or rolled-over buttons use their own background and a
 * darker gray outline.
 */
package com.elvazo.guiComponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.io.Serializable;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

final class TabIcon implements Serializable, Icon {
  public Shape shape;

  @Override
  public final void paintIcon(Component c, Graphics g, int x, int y) {
    Container parent = c.getParent();
    // Without a parent nothing is painted, and shape keeps its previous value.
    if (Objects.isNull(parent))
      return;
    int w = c.getWidth() - 1;
    int h = c.getHeight() - 1;
    // For a 100×45 component, w=99, h=44 and hh=(int)22.5=22, which gives the points (0,0),
    // (84,0), (99,22), (84,44) and (0,44).
    int hh = (int) (h * .5 + .5);
    int s = 15;
    Path2D path = new Path2D.Float();
    path.moveTo(0f, 0f);
    path.lineTo(w - s, 0f);
    path.lineTo(w, hh);
    path.lineTo(w - s, h);
    path.lineTo(0f, h);
    // Every tab except the parent's first also gets a notch at (s, hh), for example (15,22), so
    // that it nests against the arrow before it.
    if (c != parent.getComponent(0)) {
      path.lineTo(s, hh);
    }
    path.closePath();
    // Moving the outline to the icon's x and y puts it in the component's coordinates, which
    // TabRadioButton.contains uses.
    shape = AffineTransform.getTranslateInstance(x, y).createTransformedShape(path);
    
    Color bgc = parent.getBackground();
    Color shadowColor = Color.GRAY.brighter();
    if (c instanceof AbstractButton) {
      AbstractButton button = (AbstractButton) c;
      ButtonModel m = button.getModel();
      if (m.isSelected() || m.isRollover()) {
        bgc = c.getBackground();
        shadowColor = Color.GRAY;
      }
    } 
    // Drawing on a copy keeps these paint settings from leaking into the caller's Graphics.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setPaint(bgc);
    g2.fill(shape);
    g2.setPaint(shadowColor);
    g2.draw(shape);
    g2.dispose();
  }

  @Override
  public final int getIconWidth() {
    return 100;
  }

  @Override
  public final int getIconHeight() {
    return 45;
  }
}
