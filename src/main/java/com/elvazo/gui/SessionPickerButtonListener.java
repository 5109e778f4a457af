/*
 * Stores the picker's result and closes it.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

//Listener for the buttons in the dialog.
final class SessionPickerButtonListener implements ActionListener   {
  private DialogExistingSessionPicker picker;

  SessionPickerButtonListener(DialogExistingSessionPicker picker) {
    this.picker = picker;
  }

  public final void actionPerformed(ActionEvent e)   {
    JButton clicked = (JButton)e.getSource();

    if (clicked.getName().equals(this.picker.okText)) {
      // Stores the session id from sessionIds at the combo's position, not the position itself.
      // The combo must have a selection, since getSelectedIndex returns -1 otherwise and the list
      // lookup throws.
      this.picker.selectedIndex = ((Integer)this.picker.sessionIds.get(this.picker.sessionCombo.getSelectedIndex()));
      this.picker.dispose();
    }
    else if (clicked.getName().equals(this.picker.cancelText)) {
      // -1 marks a cancelled pick, so it can't be used as a session id.
      this.picker.selectedIndex = -1;
      this.picker.dispose();
    }
  }
}
