/*
 * Renders session-count cells by taking the number between "(" and "/" in the cell text and
 * colouring the text by that number. A single label is reused for every cell, so each call resets
 * its font, text and colour.
 */
package com.elvazo.license.admintools.devel;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class SessionCountCellRenderer extends DefaultTableCellRenderer {

  private JLabel label;
  private LauncherDevelConsensysPROLicensingAdmin admin;

  SessionCountCellRenderer(LauncherDevelConsensysPROLicensingAdmin iAdmin) {
    super();
    label = new JLabel("", SwingConstants.CENTER);
    admin = iAdmin;
  }

  public final Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    String rawText = (String) value,
            workingText = "";
    // extract the count before the "/" inside the parentheses
    if (rawText.contains("(") && rawText.contains("/") && rawText.contains(")")) {
      // For "Seat A (3/10)" this takes "3/10" and then "3". Text lacking any of the three
      // characters leaves the count empty.
      workingText = rawText.substring(rawText.indexOf("(") + 1, rawText.indexOf(")"));
      workingText = workingText.substring(0, workingText.indexOf("/"));
    }
    label.setFont(LauncherDevelConsensysPROLicensingAdmin.bodyFont);
    // Cells without a count show N/A in dark gray instead of their raw text.
    if (workingText == null || workingText.isEmpty()) {
      label.setText("N/A");
      label.setForeground(LauncherDevelConsensysPROLicensingAdmin.darkGray);
      return label;
    }
    label.setText(rawText);
    // With warningDays set to 5, a count of 3 gets the warning colour, 0 gets the expired colour
    // and 7 gets the valid colour.
    if (Integer.parseInt(workingText) < LauncherDevelConsensysPROLicensingAdmin.warningDays && Integer.parseInt(workingText) != 0) {
      label.setForeground(AppConstants.SHIM_COLOR_WARNING);
    } else if (Integer.parseInt(workingText) <= LauncherDevelConsensysPROLicensingAdmin.warningDays && Integer.parseInt(workingText) == 0) {
      label.setForeground(AppConstants.SHIM_COLOR_EXPIRED);
    } else {
      label.setForeground(AppConstants.SHIM_COLOR_VALID);
    }
    return label;
  }

}
