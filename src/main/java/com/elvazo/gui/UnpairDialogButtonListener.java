package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Dispatches on button text, so a changed label loses its action. CLOSE and NEXT both switch the
 * main window card and then close. CANCEL passes FALSE to confirmClose.
 */
final class UnpairDialogButtonListener implements ActionListener {
    private DialogProgressBtPairUnpair dialog;

    UnpairDialogButtonListener(DialogProgressBtPairUnpair dialogProgressBtPairUnpair) {
        this.dialog = dialogProgressBtPairUnpair;
    }

    public final void actionPerformed(ActionEvent e) {
        JButton button = (JButton)e.getSource();
        if (button.getText().equals("CANCEL")) {
            this.dialog.confirmClose(Boolean.FALSE);
        } else if (button.getText().equals("CLOSE")) {
            this.dialog.showMainWindowCard();
            this.dialog.closeDialog();
        } else if (button.getText().equals("ERRORS")) {
            this.dialog.showCard("BT Pair/Unpair Error Panel");
        } else if (button.getText().equals("NEXT")) {
            this.dialog.showMainWindowCard();
            this.dialog.closeDialog();
        } else if (button.getText().equals("DONE")) {
            this.dialog.handleClose();
        } else if (button.getText().equals("FINISH")) {
            this.dialog.closeDialog();
        }

    }
}
