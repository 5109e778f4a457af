/*
 * Opens a folder picker in the system look and feel, starting in the dialog's exportFilePath. On
 * approval it stores the chosen folder's absolute path in defaultExportDir and shows it in the
 * path field. The previous look and feel is restored afterwards whether or not a folder was
 * chosen.
 */
package com.elvazo.gui.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

final class FolderChooserListener implements ActionListener {
  private JTextField pathField;
  
  private ActivityReportDialog owner;

  FolderChooserListener(ActivityReportDialog owner, JTextField pathField) {
    this.owner = owner;
    this.pathField = pathField;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    LookAndFeel previousLF = UIManager.getLookAndFeel();

    try {
        // If the system look and feel can't be set, the error is printed and the chooser opens in
        // the current one.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ev) {
        ev.printStackTrace();
    }
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new File(owner.exportFilePath));
    chooser.setDialogTitle("Select a destination folder");
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    // The chooser has no owner window. Cancelling or closing it leaves both the path field and
    // defaultExportDir unchanged.
    int returnValue = chooser.showOpenDialog(null);

      if (returnValue == JFileChooser.APPROVE_OPTION) {
          File selectedFolder = new File(chooser.getSelectedFile().getAbsolutePath());
          owner.defaultExportDir = selectedFolder.getPath();
          pathField.setText(owner.defaultExportDir);
      }

      try {
          UIManager.setLookAndFeel(previousLF);
      } catch (UnsupportedLookAndFeelException ex) {
          ex.printStackTrace();
      }
  }
}
