/*
 * Sets up a dialog that lists dock firmware progress in a four-column table above a row of three
 * buttons. The constructor installs a string table model and puts a progress renderer on the last
 * column. addButtons lays the buttons out with only CANCEL enabled at first.
 */
package com.elvazo.gui;

import com.elvazo.guiComponents.StringTableModel;
import com.elvazo.guiComponents.ProgressCellRenderer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class BaseFirmwareProgressPanel extends EditorWindow {
  private static String[] columnNames = new String[]{"DOCK ID", "FIRMWARE", "STATUS", "PROGRESS"};
  private static String[] buttonLabels = new String[]{"CANCEL", "ERRORS", "DONE"};
  private StringTableModel tableModel;

  public BaseFirmwareProgressPanel(MainWindow frame) {
    super("Download Progress Panel", frame);
    this.setTitle("Base Firmware Programming");
    this.setSize(700, 460);
    this.callback = frame;
    this.tableModel = new StringTableModel();
    // The names must be on the model before it is installed, because the table builds its columns
    // from them, and the header lookup by "PROGRESS" below depends on those columns.
    this.tableModel.setColumnNames(columnNames);
    this.table.setModel(this.tableModel);
    this.table.setPreferredScrollableViewportSize(new Dimension(200, 400));
    this.table.getColumn("PROGRESS").setCellRenderer(new ProgressCellRenderer());
    this.table.getColumnModel().getColumn(2).setPreferredWidth(110);
  }

  @Override
  public final void addButtons() {
    Dimension size = new Dimension();
    size.width = 120;
    size.height = 35;

    // The resulting order is CANCEL, glue, ERRORS, a 10-pixel gap, then DONE, and the glue pushes
    // ERRORS and DONE to the right edge.
    for(int i = 0; i < buttonLabels.length; ++i) {
      JButton button = new JButton(buttonLabels[i]);
      button.setName(buttonLabels[i]);
      button.setEnabled(false);
      button.setFocusPainted(false);
      button.setBackground(Color.white);
      button.setHorizontalAlignment(SwingConstants.CENTER);
      button.setMaximumSize(size);
      button.setPreferredSize(size);
      button.addActionListener(new BaseFirmwarePanelButtonListener(this));
      this.buttonPanel.add(button);
      if (i == 0) {
        button.setEnabled(true);
        this.buttonPanel.add(Box.createHorizontalGlue());
      }

      if (i == 1) {
        this.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      }
    }

  }
}
