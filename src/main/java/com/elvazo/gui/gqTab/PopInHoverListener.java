/*
 * Handles the mouse for the hint label on the popped-out card: hover swaps between the owner's
 * orange and grey pop-in icons, and a press asks the owner's plot panel to pop the plot back in.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class PopInHoverListener extends MouseAdapter {

  private GroupResponsePanel owner;

  PopInHoverListener(GroupResponsePanel groupPanel) {
    this.owner = groupPanel;
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
    JLabel label = (JLabel) e.getSource();
    label.setIcon(owner.popInOrangeIcon);
  }

  @Override
  public final void mouseExited(MouseEvent e) {
    JLabel label = (JLabel) e.getSource();
    label.setIcon(owner.popInGreyIcon);
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    owner.plotManager.popInPlot();
  }
}
