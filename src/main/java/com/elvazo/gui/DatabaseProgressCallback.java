/*
 * Turns database export and delete progress events into updates on an ExportProgressPanel. Each
 * percent value rewrites the current row's progress cell and adds that row's share to the overall
 * bar. The row cursor, finished counters and running total all live as fields on the panel. Events
 * must therefore arrive for one row at a time, with 100 closing that row before the next one
 * reports. When the last row finishes, the title, status and buttons switch to their completed
 * state.
 */
package com.elvazo.gui;

import com.elvazo.database.DatabaseCallback;
import com.elvazo.guiComponents.ProgressCell;

import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JButton;

public final class DatabaseProgressCallback implements DatabaseCallback {
  private ExportProgressPanel dialog;

  public DatabaseProgressCallback(ExportProgressPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void exportProgressUpdated(int percent) {
    this.dialog.operationInProgress = Boolean.valueOf(true);
    // Column 3 holds the row's ProgressCell, which is changed in place and written back so the
    // model registers the update.
    ProgressCell cell;
    (cell = (ProgressCell)this.dialog.exportTableModel.getValueAt(this.dialog.currentRow, 3)).progress = percent;
    this.dialog.exportTableModel.setValueAt(cell, this.dialog.currentRow, 3);
    // percentPerFile holds the total of the finished rows' shares, and the current row's part is
    // added on top of it. With fileCount 4, a row reaching 100 adds 25.
    double overallPercent = this.dialog.percentPerFile + percent / this.dialog.fileCount;
    // At 100 the running total is kept and the row cursor and count move on, so later events land
    // on the next row.
    if (percent == 100) {
      this.dialog.exportTableModel.setValueAt("Completed", this.dialog.currentRow, 2);
      this.dialog.percentPerFile = overallPercent;
      this.dialog.currentRow++;
      this.dialog.progressCount++;
      if (this.dialog.progressCount == this.dialog.fileCount) {
        // The value is forced to 100 so the bar ends full even if the summed shares fall short.
        overallPercent = 100.0D;
        this.dialog.setTitleText("Export Complete");
        this.dialog.statusLabel.setText("Status: Exporting Sessions is Complete");
        Component[] components = this.dialog.buttonPanel.getComponents();

        for (int i = 0; i < components.length; ++i) {
          JButton button;
          // Buttons are matched by component name. DONE and OPEN PATH are enabled and shown, and
          // operationInProgress is cleared when one of them is found.
          if (components[i] instanceof JButton && ((button = (JButton)components[i]).getName().equals("DONE") || button.getName().equals("OPEN PATH"))) {
            button.setEnabled(true);
            this.dialog.operationInProgress = Boolean.valueOf(false);
            button.setVisible(true);
          }
        }
      }
    }

    this.dialog.exportTableModel.fireTableDataChanged();
    this.dialog.progressBar.setValue((int)overallPercent);
    this.dialog.progressBar.setString((int)overallPercent + " %");
    ExportProgressPanel.logger.log("updateProgressPercent:" + percent + "\tnumFilesToExport:" + this.dialog.fileCount + "\tfilesCounter:" + this.dialog.progressCount);
  }

  @Override
  public final void exportStarted() {
    this.dialog.exportTableModel.setValueAt("In Progress", this.dialog.currentRow, 2);
    // Column 0 holds the session name shown in the status line, and the row cursor is not moved
    // here.
    String sessionName = (String)this.dialog.exportTableModel.getValueAt(this.dialog.currentRow, 0);
    this.dialog.statusLabel.setText("Status: Exporting " + sessionName);
    this.dialog.exportTableModel.fireTableDataChanged();
  }

  @Override
  public final void deleteProgressUpdated(int percent) {
    this.dialog.operationInProgress = Boolean.valueOf(true);
    ProgressCell cell;
    (cell = (ProgressCell)this.dialog.exportTableModel.getValueAt(this.dialog.currentRow, 3)).progress = percent;
    this.dialog.exportTableModel.setValueAt(cell, this.dialog.currentRow, 3);
    // This uses the same arithmetic as the export path, but over totalItems and currentFileCount.
    // With totalItems 2, the first row reaching 100 gives 50.
    double overallPercent = this.dialog.percentPerFile + percent / this.dialog.totalItems;
    if (percent == 100) {
      this.dialog.exportTableModel.setValueAt("Success", this.dialog.currentRow, 2);
      this.dialog.percentPerFile = overallPercent;
      this.dialog.currentRow++;
      this.dialog.currentFileCount++;
      if (this.dialog.currentFileCount == this.dialog.totalItems) {
        overallPercent = 100.0D;
        this.dialog.operationInProgress = Boolean.valueOf(false);
        this.dialog.primaryTitle.setText("Deleting is complete");
        this.dialog.statusLabel.setText("Status: Deleting Files is Complete");
        Component[] components = this.dialog.buttonPanel.getComponents();

        for (int i = 0; i < components.length; ++i) {
          if (components[i] instanceof JButton) {
            JButton button;
            if ((button = (JButton)components[i]).getName().equals("DONE")) {
              button.setEnabled(true);
              break;
            }
          }
        }
      } else if (this.dialog.exportTableModel.getRowCount() > this.dialog.currentRow) {
        // If rows remain, the next row is marked In Progress right away, because the delete path
        // has no separate start step in this callback.
        this.dialog.exportTableModel.setValueAt("In Progress", this.dialog.currentRow, 2);
      }
    }

    this.dialog.exportTableModel.fireTableDataChanged();
    this.dialog.progressBar.setValue((int)overallPercent);
    this.dialog.progressBar.setString((int)overallPercent + " %");
    ExportProgressPanel.logger.log("Devices to delete  = " + this.dialog.totalItems);
    ExportProgressPanel.logger.log("Devices counter  = " + this.dialog.currentFileCount);
    ExportProgressPanel.logger.log("Individual percent  = " + percent);
    ExportProgressPanel.logger.log("Main percent  = " + overallPercent);
  }

  @Override
  public final void mapReceived(HashMap map) {
  }

  @Override
  public final void linkedMapReceived(LinkedHashMap map) {
  }
}
