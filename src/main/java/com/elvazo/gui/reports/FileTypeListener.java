/*
 * Turns a radio button click into the dialog's export format: a button labelled "dat" selects DAT,
 * and any other label selects PDF.
 */
package com.elvazo.gui.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class FileTypeListener implements ActionListener {
  private ActivityReportDialog report;

  FileTypeListener(ActivityReportDialog report) {
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The event source must be a JRadioButton, or this cast throws.
    JRadioButton source = (JRadioButton)e.getSource();
    
    if(source.getText().equals(FileFormat.DAT.toString())) {
      report.exportFormat = FileFormat.DAT;
    }
    else {
      report.exportFormat = FileFormat.PDF;
    }
  }
}
