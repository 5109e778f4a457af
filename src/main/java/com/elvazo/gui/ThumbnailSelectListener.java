/*
 * Handles a click on one of the about dialog's product buttons, showing its image and restyling
 * the button row so only the clicked button looks selected.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

final class ThumbnailSelectListener extends MouseAdapter   {
  private AboutDialog aboutDialog;

  ThumbnailSelectListener(AboutDialog aboutDialog)
  {
    super();
    this.aboutDialog = aboutDialog;
  }

  /**
   * Walks every sibling in the clicked button's panel, casting each to JButton and pairing
   * position with buttonNames. Clicking B with names [A,B] greys A, then shows card B.
   * mouseClicked fires only when press and release land on the same spot.
   */
  public final void mouseClicked(MouseEvent e)   {
    JButton clickedButton = (JButton)e.getSource();
    JButton thisButton = null;

    JPanel sourceParentPanel = (JPanel)clickedButton.getParent();

    int index = 0;
    for (Component comp : sourceParentPanel.getComponents())   {
      thisButton = (JButton)comp;
      if (!clickedButton.getName().equals(this.aboutDialog.buttonNames[index])) {
        thisButton.setBackground(Color.lightGray);
        thisButton.setForeground(Color.gray);
        thisButton.setFocusPainted(false);
        thisButton.setBorderPainted(true);
      }
      else {
        this.aboutDialog.showButtonCard(this.aboutDialog.buttonNames[index]);
      }
      index++;
    }
    // Applied after the loop so the clicked button ends up white with orange text, whatever the
    // loop did.
    clickedButton.setBackground(Color.white);
    clickedButton.setForeground(new Color(214, 102, 23));
    clickedButton.setFocusPainted(false);
    clickedButton.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
  }
}
