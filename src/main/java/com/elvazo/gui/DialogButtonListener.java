/*
 * Routes clicks on a progress dialog's buttons to actions on its DialogProgressConfigure, choosing
 * the action by the button's visible text, so relabelling a button changes what it does. CANCEL
 * asks to confirm closing, CLOSE and FINISH close the dialog, ERRORS switches to the error card,
 * and DONE hands control to handleClose.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DialogButtonListener implements ActionListener {

   private DialogProgressConfigure mParent;

   DialogButtonListener(DialogProgressConfigure parent) {
      this.mParent = parent;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      JButton source = (JButton)event.getSource();
      if (source.getText().equals("CANCEL")) {
         this.mParent.confirmClose(Boolean.valueOf(false));
      } else if (source.getText().equals("CLOSE")) {
         // While calibration runs, CLOSE closes without calling showMainWindowCard first.
         if (!ConfigurationPanel.calibrationInProgress) {
            this.mParent.showMainWindowCard();
         }

         this.mParent.closeDialog();
      } else if (source.getText().equals("ERRORS")) {
         this.mParent.showCard("Configuration Error Panel");
      } else if (source.getText().equals("NEXT")) {
         // For configuration progress with the instruct-after-configuration box ticked, NEXT moves
         // on to the finish card and leaves the dialog open; otherwise it returns to the main
         // window card and then closes.
         if (this.mParent.progressType == ProgressDialogType.CONFIGURATION && ApplicationSettingsDialog.instructAfterConfigBox.isSelected()) {
            this.mParent.showCard("Configuration Finish Panel");
         } else {
            this.mParent.showMainWindowCard();
            this.mParent.closeDialog();
         }
      } else if (source.getText().equals("DONE")) {
         this.mParent.handleClose();
      } else if (source.getText().equals("FINISH")) {
         this.mParent.closeDialog();
      }

   }
}
