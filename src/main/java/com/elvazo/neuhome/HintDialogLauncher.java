package com.elvazo.neuhome;

import javax.swing.JFrame;

/**
 * A launcher for the sensor check hints dialogue panel.
 */
final class HintDialogLauncher implements Runnable {

    /** Starts the dialog box. */
    @Override
    public final void run() {
        DialogSensorCheckHints dialog = new DialogSensorCheckHints(CheckType.STREAMING);
        dialog.setVisible(true);

        JFrame frame = new JFrame();
        frame.getContentPane().add(dialog);
        frame.setSize(1100, 730);
        frame.setVisible(true);
        frame.addWindowListener(new HintDialogExitListener(this));
    }
}
