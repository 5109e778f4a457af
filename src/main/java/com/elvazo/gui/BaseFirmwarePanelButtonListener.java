/*
 * Routes presses of the base firmware progress dialog's buttons to that panel: DONE closes it and
 * ERRORS switches to the firmware error card.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Dispatches on button text, so a button labelled CLOSE closes directly while CANCEL asks for
 * confirmation first.
 */
final class BaseFirmwarePanelButtonListener implements ActionListener {
  private BaseFirmwareProgressPanel panel;

  BaseFirmwarePanelButtonListener(BaseFirmwareProgressPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    JButton button;
    // The text is read when the button is pressed, so a button relabelled at run time takes its
    // new branch, and text matching none of the four labels does nothing.
    if ((button = (JButton)event.getSource()).getText().equals("CANCEL")) {
      this.panel.confirmClose(Boolean.valueOf(false));
    } else if (button.getText().equals("CLOSE")) {
      this.panel.closeDialog();
    } else if (button.getText().equals("ERRORS")) {
      this.panel.showCard("Firmware Error Panel");
    } else if (button.getText().equals("DONE")) {
      this.panel.closeDialog();
    }

  }
}
