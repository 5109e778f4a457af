/*
 * Records whether the user agreed to overwrite the expansion board information, then closes the
 * selection dialog.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

//Listener for the dialog's buttons
final class ExpansionBoardConfirmListener implements ActionListener   {
  private DialogExpansionBoardIdSelection selection;

  ExpansionBoardConfirmListener(DialogExpansionBoardIdSelection selection)  {
    this.selection = selection;
  }

  public final void actionPerformed(ActionEvent e)   {
    JButton clicked = (JButton)e.getSource();

    // Reset on every press, so only an OK answer to the warning below leaves confirmed true. The
    // first label, Cancel or closing the warning all leave it false.
    this.selection.confirmed = false;
    int response;
    if (!clicked.getName().equals(DialogExpansionBoardIdSelection.buttonLabels[0])) {
      if (clicked.getName().equals(DialogExpansionBoardIdSelection.buttonLabels[1])) {
        response = JOptionPane.showConfirmDialog(
            null, "Are you sure you want to overwrite the seletected Zentria's Expansion Board infomation?", 
            "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

        // Cancel or closing the prompt leaves confirmed false.
        if (response == JOptionPane.OK_OPTION)   {
          this.selection.confirmed = true;
        }
      }
    }
    // Runs for every button, including names that match neither label.
    this.selection.dispose();
  }
}
