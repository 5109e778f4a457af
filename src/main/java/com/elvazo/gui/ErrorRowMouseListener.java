package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Stops rows whose status column reads "Success" from staying selected.
 */
final class ErrorRowMouseListener extends MouseAdapter {

   private DownloadProgressPanel mParent;


   ErrorRowMouseListener(DownloadProgressPanel parent) {
      this.mParent = parent;
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      // an update that was already downloaded cannot be selected again
      if(this.mParent.table.getSelectedRow() >= 0 && ((String)this.mParent.table.getValueAt(this.mParent.table.getSelectedRow(), 3)).equals("Success")) {
         // Both the view and summaryTableModel are cleared so readSelections reads FALSE for this row.
         this.mParent.table.setValueAt(Boolean.FALSE, this.mParent.table.getSelectedRow(), 0);
         this.mParent.summaryTableModel.setValueAt(Boolean.FALSE, this.mParent.table.getSelectedRow(), 0);
         this.mParent.summaryTableModel.fireTableDataChanged();
         JOptionPane.showMessageDialog(null, "This update has already been downloaded..", "Info", JOptionPane.INFORMATION_MESSAGE);
      }

   }
}
