/*
 * Closing the help dialog's window goes through closeAndReset, the same path as
 * MouseCloseAdapter's press handler.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
    private HelpDialog dialog;

    WindowCloseAdapter(HelpDialog helpDialog) {
        this.dialog = helpDialog;
    }

    public final void windowClosing(WindowEvent e) {
        this.dialog.closeAndReset();
    }
}
