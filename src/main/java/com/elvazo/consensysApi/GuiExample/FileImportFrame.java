/*
 * Builds and shows a window that lists the entries of the data directory with a tick box each, and
 * reacts to messages from the dock and import managers. The constructor registers this handler
 * with both managers, places components by absolute bounds, then fills fileModel and fileNames in
 * one loop. Because they are filled together, row i of the table matches fileNames.get(i).
 * ScanListener reads both to choose the file to copy and import. Callback messages update the
 * status label, the summary label, or, through ParseProgressUpdater on the Swing event thread, the
 * progress bar.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.guiComponents.MixedTableModel;
import com.elvazo.managers.dataImportManager.DataImportManager;
import com.elvazo.managers.serial.DockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class FileImportFrame extends CallbackHandler {
   ImportFileTable fileTable;
   private JButton scanButton;
   private TreeMap fileStats = new TreeMap();
   /**
    * Row i of fileModel names fileNames.get(i) only while i is below the file count; rows past it
    * have no entry here.
    */
   List<String> fileNames;
   MixedTableModel fileModel = new MixedTableModel();
   JLabel statusLabel;
   JProgressBar progressBar;
   private JLabel summaryLabel;

   public FileImportFrame(DockManager dm, DataImportManager idm) {
      this.progressBar= new JProgressBar();
      this.statusLabel = new JLabel("New label");
      this.setThreadName(this.getClass().getSimpleName());
      this.setWaitForData(dm);
      this.setWaitForData(idm);
      JFrame frame = new JFrame();
      frame.setTitle("Files");
      frame.setBounds(100, 100, 952, 500);
      // With a null layout a component shows only through its own setBounds call.
      frame.getContentPane().setLayout(null);
      frame.setVisible(true);
      JLabel label = new JLabel();
      frame.getContentPane().add(label, "Center");
      this.scanButton = new JButton("Scan");
      JLabel testLabel;
      (testLabel = new JLabel("Test")).setBounds(80, 12, 200, 50);
      this.scanButton.setBounds(10, 12, 200, 50);
      frame.getContentPane().add(this.scanButton);
      this.scanButton.addActionListener(new ScanListener(this, dm, idm));
      this.fileNames = new ArrayList();
      this.fileModel.setColumnNames(new String[]{"Select", "TrialName", "SessionName"});
      this.fileTable = new ImportFileTable(this, this.fileModel);
      this.fileTable.addMouseListener(new RowSelectMouseListener(this));
      final JScrollPane scrollPane;
      (scrollPane = new JScrollPane(this.fileTable)).setBounds(10, 219, 915, 304);
      frame.getContentPane().add(scrollPane);
      this.statusLabel.setBounds(245, 12, 680, 23);
      frame.getContentPane().add(this.statusLabel);
      this.progressBar.setBounds(245, 73, 421, 14);
      frame.getContentPane().add(this.progressBar);
      this.progressBar.setMaximum(100);
      this.progressBar.setMinimum(0);
      this.progressBar.setValue(0);
      this.summaryLabel = new JLabel("New label");
      this.summaryLabel.setBounds(245, 39, 680, 23);
      frame.getContentPane().add(this.summaryLabel);
      // The table has at least 100 rows, more when there are more files; fewer files leave empty
      // trailing rows. SessionName is never filled.
      Object[][] values;
      int sigCount = 0;
      String[] files;
      // File.list returns null when the directory is missing or unreadable; no files are listed
      // then.
      final int count = (files = new File(AppConstants.dataDirectory).list()) == null ? 0 : files.length;
      // For example, 3 files give a 100-row array with rows 0 to 2 filled, and 150 files give 150
      // rows.
      values = new Object[Math.max(100, count)][3];
      this.fileNames.clear();
      String[] names = files;

      // Column 0 keeps any tick already in the model at that row, else FALSE; rows past count stay
      // null in every column.
      for(int i = 0; i < count; ++i) {
         String name = names[i];
         this.fileNames.add(name);
         if(sigCount >= this.fileModel.getRowCount()) {
            values[sigCount][0] = Boolean.FALSE;
         } else {
            values[sigCount][0] = this.fileModel.getValueAt(sigCount, 0);
         }

         values[sigCount][1] = name;
         ++sigCount;
      }

      this.fileModel.setRows(values);
      this.fileModel.fireTableDataChanged();
   }

   /**
    * Label updates for ids 111 and 109 run directly in this method, while parse progress is posted
    * to the Swing event thread with invokeLater; any other id changes nothing.
    */
   @Override
   protected final void processMsgFromCallback(CallbackEnvelope msg) {
      if(msg.msgId == 105) {
         
      } else if(msg.msgId==111) {
         CallbackMessage cm = (CallbackMessage) msg.payload;
         this.statusLabel.setText(cm.sourceName + " " + cm.itemName + " copy completed");
      } else if (msg.msgId == DataImportManager.MSG_PARSE_PROGRESS) {
          CallbackMessage cm = (CallbackMessage) msg.payload;
          // The fraction is printed times 100, so a progress of 0.25 prints as 25.0.
          System.out.print("ProgressBarUpdate: "+ cm.progress*100.0 +"\n");
          SwingUtilities.invokeLater(new ParseProgressUpdater(this, cm));
      } else if(msg.msgId == 109) {
         CallbackMessage cm = (CallbackMessage) msg.payload;
         // Shows the item name and raw progress, for example name : 0.5.
         this.summaryLabel.setText(cm.itemName + " : " + cm.progress);
      }

   }
}
