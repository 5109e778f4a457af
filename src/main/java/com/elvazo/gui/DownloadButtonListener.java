/*
 * Handles the download panel's buttons by their text. CANCEL asks to confirm closing, and CLOSE
 * and DONE hide and dispose the panel. DOWNLOAD reads the ticked updates, locks the buttons and
 * starts installation through the shared update manager.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class DownloadButtonListener implements ActionListener {

   private DownloadProgressPanel mParent;


   DownloadButtonListener(DownloadProgressPanel parent) {
      this.mParent = parent;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      JButton source = (JButton)event.getSource();
      if(source.getText().equals("CANCEL")) {
         this.mParent.confirmClose(Boolean.valueOf(false));
      } else if(source.getText().equals("CLOSE")) {
         this.mParent.setVisible(false);
         this.mParent.dispose();
      } else if(source.getText().equals("DOWNLOAD")) {
         this.mParent.readSelections();
         // Stops with a message when the tracker holds no updates or readSelections found none
         // ticked; no button is disabled in that case.
         if(this.mParent.updateList.stats == null || this.mParent.updateList.stats.size() <= 0 || !this.mParent.anySelected.booleanValue()) {
            JOptionPane.showMessageDialog(null, "Please select at least one update from the list to download", "Info", JOptionPane.INFORMATION_MESSAGE);
            return;
         }

         this.mParent.operationInProgress = Boolean.valueOf(true);

         // only the CLOSE button stays usable while downloading
         for(int index = 0; index < this.mParent.buttonPanel.getComponentCount(); ++index) {
            if(this.mParent.buttonPanel.getComponent(index) instanceof JButton) {
               JButton button;
               // Matched by name, which setText never changes, so CLOSE is found even after
               // populateUpdates has relabelled buttons.
               if((button = (JButton)this.mParent.buttonPanel.getComponent(index)).getName().equals("CLOSE")) {
                  button.setEnabled(true);
               } else {
                  button.setEnabled(false);
               }
            }
         }

         // The auto-install setting is stored as a string; only "true" in any letter case gives
         // true, and any other value or null gives false.
         MainWindow.currentUpdateManager.installUpdates(this.mParent.updateList, Boolean.parseBoolean(MainWindow.autoInstallSetting.value));
      } else if(source.getText().equals("DONE")) {
         this.mParent.dispose();
         this.mParent.setVisible(false);
      }

   }
}
