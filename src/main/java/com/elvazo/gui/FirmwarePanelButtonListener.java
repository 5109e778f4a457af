/*
 * Routes clicks on the firmware progress panel's buttons to cancel confirmation, to closing the
 * dialog or to the error card.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class FirmwarePanelButtonListener implements ActionListener {
    private FirmwareProgressPanel panel;

    FirmwarePanelButtonListener(FirmwareProgressPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        JButton button;
        // Buttons are matched by text, not name, because FirmwareProgressPanel relabels CANCEL to
        // CLOSE at the end of a run while the name stays CANCEL.
        if ((button = (JButton)event.getSource()).getText().equals("CANCEL")) {
            this.panel.confirmClose(Boolean.FALSE);
        } else if (button.getText().equals("CLOSE")) {
            this.panel.closeDialog();
        } else if (button.getText().equals("ERRORS")) {
            this.panel.showCard("Firmware Error Panel");
        } else if (button.getText().equals("DONE")) {
            this.panel.closeDialog();
        }

    }
}
