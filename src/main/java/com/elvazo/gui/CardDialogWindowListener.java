/*
 * Decides what the window close control does for a CardDialog: Import and SyncBT panels are
 * refused while idle is true and otherwise disposed directly, and other panels are refused while
 * closing is set and otherwise go through confirmAndClose.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

final class CardDialogWindowListener extends WindowAdapter {

    private CardDialog dialog;

    CardDialogWindowListener(CardDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {

        if (dialog.currentPanelName.contains("Import") || dialog.currentPanelName.contains("SyncBT")) {
            if (dialog.idle) {
                JOptionPane.showMessageDialog(null, "Window Closing not supported while operation in process");
                return;
            }
            dialog.dispose();
            dialog.setVisible(false);
            return;
        }

        if (dialog.closing) {
            JOptionPane.showMessageDialog(null, "Window in process of closing..");
            return;
        }

        dialog.confirmAndClose(true);
    }
}
