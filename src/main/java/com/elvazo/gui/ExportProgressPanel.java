/*
 * Shows per-file progress for an export and single-row results for a delete, in a table with a
 * percentage bar. An export runs setFileCount and populateFiles, which marks only the first row In
 * Progress. For each file, markRowInProgress or skipRow is called, and completeRow fills the row
 * and advances currentRow, so the calls must follow table order. The last completeRow enables DONE
 * and OPEN PATH. The delete and failure methods instead set a final state, enable DONE and clear
 * operationInProgress.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class ExportProgressPanel extends EditorWindow {

   /**
    * Each button's name is set from these labels, and completeRow and the show methods find the
    * buttons by name.
    */
   private static final String[] buttonLabels = new String[]{"OPEN PATH", "DONE"};
   public StringTableModel exportTableModel;
   private static String[] columnNames = new String[]{"NAME", "DURATION", "STATUS", "PROGRESS"};
   /**
    * Rows built by populateFiles and passed to the model; later reads and writes go through the
    * model.
    */
   private Object[][] tableData;
   /**
    * Base percentage that completeRow adds before the completed files' share; the constructor and
    * startExport set it to zero.
    */
   double percentPerFile;
   int fileCount;
   int totalItems;
   int currentFileCount;
   /**
    * Row that the next markRowInProgress, completeRow or showFailureAll acts on; populateFiles
    * resets it to 0, and completeRow and skipRow advance it.
    */
   int currentRow;
   int progressCount;
   public DatabaseProgressCallback progressTracker;
   private static boolean pending = false;
   static DebugLogger logger = new DebugLogger("DialogProgressExportDelete", false);


   /**
    * Sets up the table and a 0 to 100 bar that shows its value as text, which completeRow and the
    * show methods keep updating.
    */
   public ExportProgressPanel() {
      super("Export Progress Panel", null);
      this.setTitle("Manage Data Progress");
      this.exportTableModel = new StringTableModel();
      this.exportTableModel.setColumnNames(columnNames);
      this.table.setModel(this.exportTableModel);
      this.table.setPreferredScrollableViewportSize(new Dimension(200, 400));
      this.table.getColumn(columnNames[columnNames.length - 1]).setCellRenderer(new ProgressCellRenderer());
      this.table.getColumnModel().getColumn(0).setPreferredWidth(200);
      this.table.getColumnModel().getColumn(1).setPreferredWidth(60);
      this.table.getColumnModel().getColumn(2).setPreferredWidth(60);
      this.table.getColumnModel().getColumn(3).setPreferredWidth(60);
      this.percentPerFile = 0.0D;
      this.progressBar.setMaximum(100);
      this.progressBar.setStringPainted(true);
      this.progressBar.setString(0 + " %");
      this.progressTracker = new DatabaseProgressCallback(this);
      this.progressCount = 0;
   }

   @Override
   public final void addButtons() {
      // The resulting layout is glue, OPEN PATH, a 10-pixel gap, then DONE.
      for(int index = 0; index < buttonLabels.length; ++index) {
         JButton button;
         (button = new JButton(buttonLabels[index])).setName(buttonLabels[index]);
         // Both start disabled; completeRow enables them after the last file.
         if(buttonLabels[index].equals("DONE") || buttonLabels[index].equals("OPEN PATH")) {
            button.setEnabled(false);
         }

         button.setFocusPainted(false);
         button.setBackground(Color.white);
         button.setHorizontalAlignment(SwingConstants.CENTER);
         button.setMaximumSize(AppConstants.BUTTON_SIZE);
         button.setPreferredSize(AppConstants.BUTTON_SIZE);
         button.addMouseListener(AppUtils.createHandCursorListener());
         button.addActionListener(new ExportDialogButtonListener(this));
         if(index == 0) {
            this.buttonPanel.add(Box.createHorizontalGlue());
         }

         this.buttonPanel.add(button);
         if(index == 0) {
            this.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
         }
      }

   }

   public final void setTitleText(String text) {
      this.primaryTitle.setText(text);
   }

   public final void setNoteText(String text) {
      this.secondaryTitle.setText(text);
   }

   /**
    * Must be above zero before completeRow, which divides by it and compares the completed
    * count with it.
    */
   public final void setFileCount(int count) {
      this.fileCount = count;
   }

   public final void startExport(int total) {
      this.totalItems = total;
      this.progressCount = 0;
      this.percentPerFile = 0.0D;
   }

   /**
    * Each entry needs a name at [0] and a duration at [1], and an empty duration shows as N/A; an
    * empty array leaves the table empty.
    */
   public final void populateFiles(String[][] files) {
      this.tableData = new Object[files.length][columnNames.length];

      for(int index = 0; index < files.length; ++index) {
         this.tableData[index][0] = files[index][0];
         this.tableData[index][1] = files[index][1].isEmpty()?"N/A":files[index][1];
         if(index == 0) {
            this.tableData[index][2] = "In Progress";
         } else {
            this.tableData[index][2] = "Pending";
         }

         ProgressCell cell = new ProgressCell();
         this.tableData[index][3] = cell;
      }

      this.currentRow = 0;
      this.exportTableModel.setRows(this.tableData);
      this.exportTableModel.fireTableDataChanged();
   }

   /**
    * Requires populateFiles first, and currentRow must be below the row count.
    */
   public final void markRowInProgress() {
      this.exportTableModel.setValueAt("In Progress", this.currentRow, 2);
      String name = (String)this.exportTableModel.getValueAt(this.currentRow, 0);
      this.statusLabel.setText("Status: Exporting " + name);
      this.exportTableModel.fireTableDataChanged();
   }

   /**
    * Marks the current row complete and sets the bar from the number of rows passed so far; at the
    * last file it switches to the finished state.
    */
   public final void completeRow() {
      int completed = this.currentRow + 1;
      ((ProgressCell)this.exportTableModel.getValueAt(this.currentRow, 3)).progress = 100.0D;
      this.exportTableModel.setValueAt("Completed", this.currentRow, 2);
      // Example: fileCount 4 and currentRow 1 give completed 2 and 0 + 2 * 100 / 4 = 50; the int
      // casts below truncate, so with 3 files the bar shows 33 and then 66.
      double percent = this.percentPerFile + completed * 100.0D / this.fileCount;
      // Completion is judged by row position, so rows passed over with skipRow still count toward
      // reaching fileCount.
      if(completed == this.fileCount) {
         percent = 100.0D;
         this.setTitleText("Export Complete");
         this.statusLabel.setText("Status: Exporting videos is complete");
         Component[] components = this.buttonPanel.getComponents();

         for(int index = 0; index < components.length; ++index) {
            if(components[index] instanceof JButton) {
               JButton button;
               if((button = (JButton)components[index]).getName().equals("DONE") || button.getName().equals("OPEN PATH")) {
                  button.setEnabled(true);
                  button.setVisible(true);
               }
            }
         }
      }

      this.exportTableModel.fireTableDataChanged();
      this.progressBar.setValue((int)percent);
      this.progressBar.setString((int)percent + " %");
      // The next markRowInProgress call then targets the following row.
      ++this.currentRow;
   }

   /**
    * Moves to the next row without changing its status, its cell or the bar; the next completeRow
    * still counts the skipped row in its percentage.
    */
   public final void skipRow() {
      int nextRow = this.currentRow + 1;
      this.currentRow = nextRow;
   }

   /**
    * Delete results use only row 0, so the table must hold at least one row.
    */
   public final void showDeleteSuccess() {
      ProgressCell cell = (ProgressCell)this.exportTableModel.getValueAt(0, 3);
      cell.progress = 100.0D;
      this.exportTableModel.setValueAt(cell, 0, 3);
      this.exportTableModel.setValueAt("Success", 0, 2);
      this.exportTableModel.fireTableDataChanged();
      this.primaryTitle.setText("Deleting is complete");
      this.progressBar.setValue(100);
      this.progressBar.setString(100 + " %");
      this.statusLabel.setText("Status: Deleting Files is Complete");
      Component[] components = this.buttonPanel.getComponents();

      for(int index = 0; index < components.length; ++index) {
         if(components[index] instanceof JButton) {
            JButton button;
            if((button = (JButton)components[index]).getName().equals("DONE")) {
               button.setEnabled(true);
               this.operationInProgress = Boolean.FALSE;
            } else if(button.getName().equals("OPEN PATH")) {
               button.setVisible(false);
               button.revalidate();
               button.repaint();
            }
         }
      }

   }

   /**
    * Same steps as showDeleteSuccess, except that the cell and bar use the fail color and OPEN
    * PATH is hidden without a revalidate.
    */
   public final void showDeleteFailure() {
      ProgressCell cell = (ProgressCell)this.exportTableModel.getValueAt(0, 3);
      cell.progress = 100.0D;
      cell.color = AppConstants.COLOR_FAIL;
      this.exportTableModel.setValueAt(cell, 0, 3);
      this.exportTableModel.setValueAt("Fail", 0, 2);
      this.exportTableModel.fireTableDataChanged();
      this.primaryTitle.setText("Delete failed");
      this.progressBar.setValue(100);
      this.progressBar.setString(100 + " %");
      this.progressBar.setForeground(AppConstants.COLOR_FAIL);
      this.statusLabel.setText("Status: Process has failed! (Ensure the database file is not being used by another process)");
      Component[] components = this.buttonPanel.getComponents();

      for(int index = 0; index < components.length; ++index) {
         if(components[index] instanceof JButton) {
            JButton button;
            if((button = (JButton)components[index]).getName().equals("DONE")) {
               button.setEnabled(true);
               this.operationInProgress = Boolean.FALSE;
            } else if(button.getName().equals("OPEN PATH")) {
               button.setVisible(false);
            }
         }
      }

   }

   /**
    * Fills the current row and every later row at 100 in the fail color, leaving earlier rows and
    * every status text unchanged, then enables DONE and hides OPEN PATH.
    */
   public final void showFailureAll() {
      ProgressCell cell = (ProgressCell)this.exportTableModel.getValueAt(this.currentRow, 3);
      cell.progress = 100.0D;
      cell.color = AppConstants.COLOR_FAIL;
      this.exportTableModel.setValueAt(cell, this.currentRow, 3);

      int index;
      ProgressCell remainingCell;
      // mark every remaining row as failed too
      for(index = this.currentRow + 1; index < this.exportTableModel.getRowCount(); ++index) {
         (remainingCell = (ProgressCell)this.exportTableModel.getValueAt(index, 3)).progress = 100.0D;
         remainingCell.color = AppConstants.COLOR_FAIL;
         this.exportTableModel.setValueAt(remainingCell, index, 3);
      }

      this.exportTableModel.fireTableDataChanged();
      this.progressBar.setValue(100);
      this.progressBar.setString(100 + " %");
      this.progressBar.setForeground(AppConstants.COLOR_FAIL);
      this.statusLabel.setText("Process has failed! (Ensure the database file is not being used by another process)");
      Component[] components = this.buttonPanel.getComponents();

      for(index = 0; index < components.length; ++index) {
         if(components[index] instanceof JButton) {
            JButton button;
            if((button = (JButton)components[index]).getName().equals("DONE")) {
               button.setEnabled(true);
               this.operationInProgress = Boolean.FALSE;
            } else if(button.getName().equals("OPEN PATH")) {
               button.setVisible(false);
            }
         }
      }

   }
}
