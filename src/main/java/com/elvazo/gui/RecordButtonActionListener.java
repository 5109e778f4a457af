/*
 * Action handler for the record toggle: it logs and toggles recording only while the button is
 * enabled, then always re-syncs the button.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class RecordButtonActionListener implements ActionListener {

    private MainWindow owner;
    private JToggleButton button;

    RecordButtonActionListener(MainWindow owner, JToggleButton button) {
        this.owner = owner;
        this.button = button;
    }

    public final void actionPerformed(ActionEvent e) {
       if(button.isEnabled()){
            MainWindow.eventLog.log("EVENT BUTTON PRESSED: RECORD");
            owner.toggleRecording();
        }
        // Runs whether or not recording toggled, so the button's look is refreshed after every
        // action.
        owner.updateRecordButton();
    }
}
