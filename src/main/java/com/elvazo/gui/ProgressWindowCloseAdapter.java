/*
 * Routes the window's close button to handleClose on the pair/unpair progress dialog, the same
 * method its DONE button calls.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ProgressWindowCloseAdapter extends WindowAdapter {
    private DialogProgressBtPairUnpair dialog;

    ProgressWindowCloseAdapter(DialogProgressBtPairUnpair dialogProgressBtPairUnpair) {
        this.dialog = dialogProgressBtPairUnpair;
    }

    public final void windowClosing(WindowEvent e) {
        this.dialog.handleClose();
    }
}
