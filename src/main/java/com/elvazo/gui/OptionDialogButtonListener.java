package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
   * This class updates the listener on the error option dialogue buttons.
   * It tells the UI which action to take depending on what the user chose in the 
   * error option dialog.
   */
  final class OptionDialogButtonListener implements ActionListener   {
    private ErrorReportPanel owner;

    /**
     * Constructor function for OptionDialogButtonListener
     * @param errorReportPanel - The ErrorReportPanel currently being displayed.
     */
    OptionDialogButtonListener(ErrorReportPanel errorReportPanel) {
      this.owner = errorReportPanel;
    }

    /**
     * Takes the user response and decides what further action to take.
     * The first button hands the error to the main window for reporting;
     * the second button hides the panel.
     */
    public final void actionPerformed(ActionEvent e)   {
      JButton clicked = (JButton)e.getSource();
      
      // Buttons are matched by component name against buttonLabels. A button with no name set
      // makes equals throw NullPointerException.
      if (clicked.getName().equals(ErrorReportPanel.buttonLabels[0])) {
        MainWindow ownerWindow = this.owner.owner.callback;
        
        // Sends whatever lastError holds at the moment of the click.
        ownerWindow.reportError(ownerWindow.lastError);
      }
      else if (clicked.getName().equals(ErrorReportPanel.buttonLabels[1])) {
        this.owner.setVisible(false);
      }
    }
  }
