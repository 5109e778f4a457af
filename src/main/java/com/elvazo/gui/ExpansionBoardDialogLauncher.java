package com.elvazo.gui;

import java.awt.Dialog;

//Runnable that opens the Expansion Board selection dialog
final class ExpansionBoardDialogLauncher implements Runnable   {
  public final void run()  {
    try {
      DialogExpansionBoardIdSelection dialog = new DialogExpansionBoardIdSelection();
      // Application modal, so other windows of the application are blocked until this dialog
      // closes.
      dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      // 2 is DISPOSE_ON_CLOSE. A null relative component centres the dialog on screen.
      dialog.setDefaultCloseOperation(2);
      dialog.setLocationRelativeTo(null);
      dialog.setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
