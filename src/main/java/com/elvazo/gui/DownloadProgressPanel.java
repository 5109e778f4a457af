/*
 * Lists available updates in a table and then tracks their download progress, in one of two modes
 * that populateUpdates chooses. In selection mode the table has a leading tick column:
 * DownloadButtonListener calls readSelections to turn the ticks into each update's installable
 * flag, and ErrorRowMouseListener unticks rows whose status is Success. In download mode the table
 * shows only category, file, status and progress. updateProgress rebuilds every row from fresh
 * update info and, once the tracker reports all items done, re-enables the buttons and sets the
 * completion texts. populateUpdates must run before readSelections or updateProgress, because it
 * creates the models, the tracker copy and the row keys those methods read.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.MixedTableModel;
import com.elvazo.guiComponents.ProgressCell;
import com.elvazo.guiComponents.ProgressCellRenderer;
import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.platform.DelegatingTreeMap;
import com.elvazo.updater.model.ProgressTracker;
import com.elvazo.updater.model.UpdateInfo;
import com.elvazo.updater.model.UpdateState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class DownloadProgressPanel extends EditorWindow {

   /**
    * Columns for download mode, which has no tick column.
    */
   private static String[] updateColumnNames = new String[]{"CATEGORY", "FILE", "STATUS", "PROGRESS"};
   /**
    * Columns for selection mode; the blank first column holds each row's Boolean tick, which
    * readSelections reads.
    */
   private static String[] exportColumnNames = new String[]{"", "CATEGORY", "FILE", "STATUS", "PROGRESS"};
   /**
    * addButtons adds CLOSE, then a glue, then DOWNLOAD, so in an empty panel they sit at indexes 0
    * and 2, and populateUpdates addresses them by those numbers.
    */
   private static String[] buttonLabels = new String[]{"CLOSE", "DOWNLOAD"};
   public MixedTableModel summaryTableModel;
   private StringTableModel detailTableModel;
   /**
    * Copy of the tracker passed to populateUpdates; readSelections clears and refills its stats
    * before DownloadButtonListener hands it to installUpdates.
    */
   ProgressTracker updateList;
   /**
    * Non-ignored updates from the tracker copy, under the same keys; readSelections writes the
    * ticks into these UpdateInfo objects.
    */
   private TreeMap selectableUpdates;
   /**
    * Keys of the displayed updates in table row order, so that readSelections can find the row for
    * a key.
    */
   private ArrayList rowKeys = new ArrayList();
   MainWindow parentFrame;
   /**
    * True when the table shows download progress instead of the selection list; updateProgress
    * uses it to pick the model and the column layout.
    */
   private Boolean downloadMode = Boolean.valueOf(false);
   /**
    * Set by readSelections; DownloadButtonListener refuses to download while it is false.
    */
   Boolean anySelected = Boolean.valueOf(false);


   public DownloadProgressPanel(MainWindow frame) {
      super("Download Progress Panel", frame);
      this.setTitle("Available Updates");
      this.setSize(750, 500);
      this.parentFrame = frame;
   }

   @Override
   public final void addButtons() {
      // Both buttons start disabled; populateUpdates enables them in selection mode, while
      // download mode keeps them disabled until updateProgress sees completion.
      for(int index = 0; index < buttonLabels.length; ++index) {
         JButton button;
         (button = new JButton(buttonLabels[index])).setName(buttonLabels[index]);
         button.setEnabled(false);
         button.setFocusPainted(false);
         button.setBackground(Color.white);
         button.setHorizontalAlignment(SwingConstants.CENTER);
         button.setMaximumSize(AppConstants.BUTTON_SIZE);
         button.setPreferredSize(AppConstants.BUTTON_SIZE);
         button.addMouseListener(AppUtils.createHandCursorListener());
         button.addActionListener(new DownloadButtonListener(this));
         this.buttonPanel.add(button);
         // The glue after CLOSE separates it from DOWNLOAD in the panel.
         if(index == 0) {
            button.setEnabled(false);
            this.buttonPanel.add(Box.createHorizontalGlue());
         }
      }

   }

   /**
    * Rebuilds both table models, attaches one of them to the table according to download, and
    * fills it with one row per entry of updates, in the map's key order.
    */
   public final void populateUpdates(TreeMap updates, ProgressTracker tracker, Boolean download) {
      this.downloadMode = download;
      // In download mode the operation counts as running from the start; in selection mode it
      // stays idle until the user starts a download.
      this.operationInProgress = download;
      this.detailTableModel = new StringTableModel();
      this.detailTableModel.setColumnNames(updateColumnNames);
      this.detailTableModel.fireTableDataChanged();
      this.summaryTableModel = new MixedTableModel();
      this.summaryTableModel.setColumnNames(exportColumnNames);
      this.summaryTableModel.fireTableDataChanged();
      // Widths index the columns of the chosen model, so the selection branch sets one more width
      // because of its leading tick column.
      if(this.downloadMode.booleanValue()) {
         this.table.setModel(this.detailTableModel);
         this.table.setPreferredScrollableViewportSize(new Dimension(200, 400));
         this.table.getColumn("PROGRESS").setCellRenderer(new ProgressCellRenderer());
         this.table.getColumnModel().getColumn(0).setPreferredWidth(70);
         this.table.getColumnModel().getColumn(1).setPreferredWidth(210);
         this.table.getColumnModel().getColumn(2).setPreferredWidth(60);
         this.table.getColumnModel().getColumn(3).setPreferredWidth(70);
      } else {
         this.table.setModel(this.summaryTableModel);
         this.table.setPreferredScrollableViewportSize(new Dimension(200, 400));
         this.table.getColumn("PROGRESS").setCellRenderer(new ProgressCellRenderer());
         this.table.getColumnModel().getColumn(0).setPreferredWidth(10);
         this.table.getColumnModel().getColumn(1).setPreferredWidth(80);
         this.table.getColumnModel().getColumn(2).setPreferredWidth(210);
         this.table.getColumnModel().getColumn(3).setPreferredWidth(70);
         this.table.getColumnModel().getColumn(4).setPreferredWidth(70);
         // Removing earlier ErrorRowMouseListener instances first means repeated calls leave
         // exactly one on the table.
         for(MouseListener listener : this.table.getMouseListeners()) {
            if(listener instanceof ErrorRowMouseListener) {
               this.table.removeMouseListener(listener);
            }
         }
         this.table.addMouseListener(new ErrorRowMouseListener(this));
      }

      // Rows are built from updates while selection is taken from this copy's stats, so the two
      // are matched later by key through rowKeys.
      this.updateList = tracker.copy();
      this.selectableUpdates = new TreeMap();
      Iterator keyIterator = this.updateList.stats.keySet().iterator();

      // only updates that are not ignored can be selected for download
      while(keyIterator.hasNext()) {
         String key = (String)keyIterator.next();
         if(!((UpdateInfo)this.updateList.stats.get(key)).ignored) {
            this.selectableUpdates.put(key, (UpdateInfo)this.updateList.stats.get(key));
         }
      }

      this.setHeaderText("Updates Available for Download");
      this.setNoteText("Do not undock or power off Shimmers while scanning is underway!");
      this.setStatusText("Overall Status: 0% Complete");
      this.progressBar.setValue(0);
      // The bar counts updates, so three updates give a maximum of 3; updateProgress later resets
      // it to the tracker's total.
      this.progressBar.setMaximum(updates.size());
      Object[][] rows = new Object[updates.size()][this.table.getColumnModel().getColumnCount()];
      int row = 0;
      // Taken from the same keySet that the loop below walks, so row n of the table holds the
      // update under rowKeys.get(n).
      this.rowKeys = new ArrayList(updates.keySet());
      Iterator updateIterator = updates.keySet().iterator();

      while(updateIterator.hasNext()) {
         String key = (String)updateIterator.next();
         ProgressCell cell;
         if(download.booleanValue()) {
            rows[row][0] = ((UpdateInfo)updates.get(key)).category;
            rows[row][1] = ((UpdateInfo)updates.get(key)).displayName;
            rows[row][2] = ((UpdateInfo)updates.get(key)).state.toString();
            (cell = new ProgressCell()).progress = 0.0D;
            rows[row][3] = cell;
         } else {
            // The installable flag seeds the choice column that readSelections reads back.
            rows[row][0] = ((UpdateInfo)updates.get(key)).installable;
            rows[row][1] = ((UpdateInfo)updates.get(key)).category;
            rows[row][2] = ((UpdateInfo)updates.get(key)).displayName;
            rows[row][3] = ((UpdateInfo)updates.get(key)).state.toString();
            (cell = new ProgressCell()).progress = 0.0D;
            rows[row][4] = cell;
         }

         ++row;
      }

      if(this.downloadMode.booleanValue()) {
         this.detailTableModel.setRows(rows);
         this.detailTableModel.fireTableDataChanged();
      } else {
         this.summaryTableModel.setRows(rows);
         this.summaryTableModel.fireTableDataChanged();
      }

      // Download mode hides the button at index 0 and relabels every other button DONE, all
      // disabled; selection mode restores CLOSE at index 0, labels index 2 DOWNLOAD and enables
      // all of them.
      for(int index = 0; index < this.buttonPanel.getComponentCount(); ++index) {
         if(this.buttonPanel.getComponent(index) instanceof JButton) {
            JButton button = (JButton)this.buttonPanel.getComponent(index);
            if(download.booleanValue()) {
               if(index == 0) {
                  button.setVisible(false);
               } else {
                  button.setText("DONE");
               }

               button.setEnabled(false);
            } else {
               if(index == 0) {
                  button.setText(buttonLabels[0]);
                  button.setVisible(true);
               } else if(index == 2) {
                  button.setText("DOWNLOAD");
               }

               button.setEnabled(true);
            }
         }
      }

   }

   /**
    * Rebuilds all rows from updates in its iteration order, so it must be given every update and
    * not just the changed ones, or the table shrinks to those entries.
    */
   public final void updateProgress(DelegatingTreeMap updates, ProgressTracker tracker) {
      // Marks the window busy until the completion check below clears the flag.
      this.operationInProgress = Boolean.valueOf(true);
      Object[][] rows = new Object[updates.size()][this.table.getColumnModel().getColumnCount()];
      int row = 0;

      ProgressCell cell;
      for(Iterator iterator = updates.values().iterator(); iterator.hasNext(); ++row) {
         UpdateInfo info = (UpdateInfo)iterator.next();
         if(this.downloadMode.booleanValue()) {
            rows[row][0] = info.category;
            rows[row][1] = info.displayName;
            rows[row][2] = info.state.toString();
            (cell = new ProgressCell()).progress = info.percent;
            // A failed item draws its progress cell in the fail color, and any other state in the
            // success color.
            if(info.state == UpdateState.FAIL) {
               cell.color = AppConstants.COLOR_FAIL;
            } else {
               cell.color = AppConstants.COLOR_SUCCESS;
            }

            rows[row][3] = cell;
         } else {
            // keep the user's current selection for rows already in the table
            if(row >= this.table.getModel().getRowCount()) {
               rows[row][0] = Boolean.TRUE;
            } else {
               rows[row][0] = this.summaryTableModel.getValueAt(row, 0);
            }

            rows[row][1] = info.category;
            rows[row][2] = info.displayName;
            rows[row][3] = info.state.toString();
            (cell = new ProgressCell()).progress = info.percent;
            if(info.state == UpdateState.FAIL) {
               cell.color = AppConstants.COLOR_FAIL;
            } else {
               cell.color = AppConstants.COLOR_SUCCESS;
            }

            rows[row][4] = cell;
         }
      }

      // row is reused here as the loop index over the buttons; every button is disabled while work
      // is under way, and the completion block re-enables them.
      for(row = 0; row < this.buttonPanel.getComponentCount(); ++row) {
         if(this.buttonPanel.getComponent(row) instanceof JButton) {
            JButton button;
            (button = (JButton)this.buttonPanel.getComponent(row)).setEnabled(false);
         }
      }

      // The value is set before the maximum and the completion test reads the maximum back, so
      // completion means tracker.done equals tracker.total.
      this.progressBar.setValue(tracker.done);
      this.progressBar.setMaximum(tracker.total);
      this.setStatusText("Overall Status: " + tracker.percent + "% Complete");
      if(tracker.done == this.progressBar.getMaximum()) {
         this.operationInProgress = Boolean.valueOf(false);
         // The bar turns to the fail color only when every item failed, as with 4 errors out of 4;
         // with 1 error out of 4 it still shows success.
         if(tracker.errors == this.progressBar.getMaximum()) {
            this.progressBar.setForeground(AppConstants.COLOR_FAIL);
         } else {
            this.progressBar.setForeground(AppConstants.COLOR_SUCCESS);
         }

         this.setHeaderText("Downloading Updates Complete");
         this.setNoteText("It is now safe to undock or power off Shimmers!");
         this.setStatusText("Status: Downloading Updates Complete");
         // allIgnored stays true only when no update in the map is unignored, and in that case the
         // DOWNLOAD button is relabelled DONE.
         Boolean allIgnored = Boolean.valueOf(true);
         Iterator keyIterator = updates.keySet().iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            if(!((UpdateInfo)updates.get(key)).ignored) {
               allIgnored = Boolean.valueOf(false);
            }
         }

         for(row = 0; row < this.buttonPanel.getComponentCount(); ++row) {
            if(this.buttonPanel.getComponent(row) instanceof JButton) {
               JButton button;
               (button = (JButton)this.buttonPanel.getComponent(row)).setEnabled(true);
               if(button.getText().equals("CANCEL")) {
                  button.setText("CLOSE");
               } else if(button.getText().equals("DOWNLOAD") && allIgnored.booleanValue()) {
                  button.setText("DONE");
               }

               // With any errors, every button is made visible, which brings back the index 0
               // button that download mode had hidden.
               if(tracker.errors > 0) {
                  button.setVisible(true);
               }
            }
         }

         // In selection mode, ignored updates are unticked; row counts the keys in the same order
         // that the row-building loop used for values.
         if(!this.downloadMode.booleanValue()) {
            row = 0;
            keyIterator = updates.keySet().iterator();

            while(keyIterator.hasNext()) {
               String key = (String)keyIterator.next();
               if(((UpdateInfo)updates.get(key)).ignored) {
                  rows[row][0] = Boolean.FALSE;
               }

               ++row;
            }
         }
      }

      if(this.downloadMode.booleanValue()) {
         this.detailTableModel.setRows(rows);
         this.detailTableModel.fireTableDataChanged();
      } else {
         this.summaryTableModel.setRows(rows);
         this.summaryTableModel.fireTableDataChanged();
      }

   }

   private void setHeaderText(String text) {
      this.primaryTitle.setText(text);
   }

   private void setNoteText(String text) {
      this.secondaryTitle.setText(text);
      // The note label is hidden on every call, so the text set here does not show afterwards.
      this.secondaryTitle.setVisible(false);
   }

   private void setStatusText(String text) {
      this.statusLabel.setText(text);
   }

   /**
    * Resets stats to the non-ignored updates, then copies each choice-column value into
    * installable from the table row that shows the same key. Returns whether any was ticked.
    * Needs summaryTableModel filled.
    */
   final Boolean readSelections() {
      int index = 0;
      this.anySelected = Boolean.valueOf(false);
      this.updateList.stats.clear();
      // Starting from the selectable set drops ignored updates from the stats that installUpdates
      // will receive.
      this.updateList.stats.putAll(this.selectableUpdates);

      for(Iterator iterator = this.updateList.stats.keySet().iterator(); iterator.hasNext(); ) {
         String key = (String)iterator.next();
         // indexOf returns the row where populateUpdates placed this key, and column 0 of that row
         // holds the Boolean tick.
         index = this.rowKeys.indexOf(key);
         ((UpdateInfo)this.selectableUpdates.get(key)).installable = (Boolean)this.summaryTableModel.getValueAt(index, 0);
         if(((UpdateInfo)this.selectableUpdates.get(key)).installable) {
            this.anySelected = Boolean.valueOf(true);
         }
      }

      return this.anySelected;
   }

}
