package com.elvazo.gui;

import java.awt.Dialog;

import javax.swing.JDialog;

//Runnable that opens the Expansion Board selection dialog
final class ExpansionBoardDialogLauncher implements Runnable   {
  public final void run()  {
    try {
      DialogExpansionBoardIdSelection dialog = new DialogExpansionBoardIdSelection();
      // Application modal, so other windows of the application are blocked until this dialog
      // closes.
      dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      // A null relative component centres the dialog on screen.
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setLocationRelativeTo(null);
      dialog.setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
