/*
 * Handles the mouse for the pop button in the individual response header, driven by the owner's
 * poppedIn flag. Hover shows the orange icon and a tooltip for the action the flag implies, and
 * exit restores the grey icon. A press calls popOut or popIn on the plot panel, then updates the
 * icon, the hint and the flag.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class PopToggleListener extends MouseAdapter {

  private GroupResponsePanel owner;

  PopToggleListener(GroupResponsePanel groupPanel) {
    this.owner = groupPanel;
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
    JLabel label = (JLabel) e.getSource();

    if (owner.poppedIn) {
      label.setIcon(owner.popInOrangeIcon);
      label.setToolTipText("Pop in this window");
    } else {
      label.setIcon(owner.popOutOrangeIcon);
      label.setToolTipText("Pop out this window");
    }
  }

  @Override
  public final void mouseExited(MouseEvent e) {
    JLabel label = (JLabel) e.getSource();

    if (owner.poppedIn) {
      label.setIcon(owner.popInGreyIcon);
    } else {
      label.setIcon(owner.popOutGreyIcon);
    }
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    JLabel label = (JLabel) e.getSource();
    // Each press flips poppedIn, so the next hover and press take the other branch; while the flag
    // is false, popIn runs and the hint appears.
    if (owner.poppedIn) {
      owner.plotManager.popOut();
      label.setIcon(owner.popOutGreyIcon);
      owner.popInHint.setVisible(false);
      owner.poppedIn = false;
    } else {
      owner.plotManager.popIn();
      label.setIcon(owner.popInGreyIcon);
      owner.popInHint.setVisible(true);
      owner.poppedIn = true;
    }
  }
}
