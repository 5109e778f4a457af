/*
 * Hides the about dialog when its Close button is pressed with the mouse.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseDialogListener extends MouseAdapter   {
  private AboutDialog aboutDialog;

  CloseDialogListener(AboutDialog aboutDialog)
  {
    super();
    this.aboutDialog = aboutDialog;
  }

  public final void mousePressed(MouseEvent e)   {
    // Only hides the dialog; DISPOSE_ON_CLOSE applies to the window's own close control, not to
    // this call.
    this.aboutDialog.setVisible(false);
  }
}
