/*
 * Handles FileImportFrame's Scan button. It gathers ticked file names in table order, passes the
 * first with the log directory to dm.copyFiles, hands that result to idm.importFiles, and builds a
 * ParseFilesPanel from both lists.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.dataImportManager.DataImportManager;
import com.elvazo.managers.serial.DockManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class ScanListener implements ActionListener {
   private DockManager dm;
   private DataImportManager idm;
   private FileImportFrame frame;

   ScanListener(FileImportFrame owner, DockManager dm, DataImportManager idm) {
      this.frame = owner;
      this.dm = dm;
      this.idm = idm;
   }

   @Override
   public final void actionPerformed(ActionEvent arg0) {
      FileImportFrame frame = this.frame;
      // Filled in table order, so element 0 is the topmost ticked row.
      List<String> signals = new ArrayList();

      // Row index maps to fileNames by position, so both must stay in the same order.
      for(int iCount = 0; iCount < frame.fileModel.getRowCount(); ++iCount) {
         if(frame.fileModel.getValueAt(iCount, frame.fileModel.indexOfColumn("Select")) == Boolean.TRUE) {
            signals.add(frame.fileNames.get(iCount));
         }
      }

      // Only the first ticked name is copied. With nothing ticked, nothing is copied.
      // The copy result feeds importFiles, so copying must come first.
      if(signals.isEmpty()) {
         return;
      }
      List downloads = this.dm.copyFiles(AppConstants.logDirectory, signals.get(0));
      List imports = this.idm.importFiles(downloads);
      ParseFilesPanel panel = new ParseFilesPanel(this.dm, this.idm, imports, downloads);
   }
}
