package com.elvazo.gui;

import java.awt.Dialog;

final class AlgorithmInfoLauncher
        implements Runnable {
    @Override
    public final void run() {
        try {
            DialogAlgorithmInfoTemplate template;
            template = new DialogAlgorithmInfoTemplate();
            // Application-modal blocks input to other windows; 2 is DISPOSE_ON_CLOSE, and
            // setVisible(true) blocks until the dialog closes.
            template.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            template.setDefaultCloseOperation(2);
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
