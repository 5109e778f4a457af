/*
 * Keeps a reference to the session picker; actionPerformed has an empty body, so the events it
 * receives change no state.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SessionPickerActionListener implements ActionListener   {
  private DialogExistingSessionPicker picker;
  
  SessionPickerActionListener(DialogExistingSessionPicker picker) {
    this.picker = picker;
  }
  
  public final void actionPerformed(ActionEvent e)   {}
}
