/*
 * Opens an empty DialogAlgorithmInfoTemplate, built with its no-argument constructor, as an
 * application-modal dialog centred on the screen. Any Exception raised while building or showing
 * it is printed, and run() then returns.
 */
package com.elvazo.gui;

import java.awt.Dialog;

import javax.swing.JDialog;

final class AlgorithmInfoLauncher
        implements Runnable {
    @Override
    public final void run() {
        try {
            DialogAlgorithmInfoTemplate template;
            template = new DialogAlgorithmInfoTemplate();
            // Application-modal blocks input to other windows, and
            // setVisible(true) blocks until the dialog closes.
            template.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            template.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // A null argument centres the dialog on the screen.
            template.setLocationRelativeTo(null);
            template.setVisible(true);
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
