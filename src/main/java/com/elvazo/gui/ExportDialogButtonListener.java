/*
 * Handles the export dialog's buttons by component name. DONE disposes the dialog, and OPEN PATH
 * opens the folder in TrialSessionPanel.exportPath with the desktop's default handler. Any other
 * button does nothing.
 */
package com.elvazo.gui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ExportDialogButtonListener implements ActionListener {
  private ExportProgressPanel dialog;

  ExportDialogButtonListener(ExportProgressPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    JButton button;
    if ((button = (JButton)event.getSource()).getName().equals("DONE")) {
      this.dialog.dispose();
    } else {
      if (button.getName().equals("OPEN PATH")) {
        File filePath;
        // exportPath is read at click time, and the same info message is shown when it is null or
        // when opening fails with an IOException.
        if ((filePath = TrialSessionPanel.exportPath) != null) {
          try {
            Desktop.getDesktop().open(filePath);
            return;
          } catch (IOException exception) {
            exception.printStackTrace();
            JOptionPane.showMessageDialog(null, "Unable to open the export path!",
                "Info", JOptionPane.INFORMATION_MESSAGE);
            return;
          }
        }

        JOptionPane.showMessageDialog(null, "Unable to open the export path!",
            "Info", JOptionPane.INFORMATION_MESSAGE);
      }

    }
  }
}
