/*
 * Opens an unowned pair/unpair progress dialog, starts pairing a one-item list, then shows it.
 */
package com.elvazo.gui;

import java.util.Arrays;

final class DialogProgressDemoRunnable implements Runnable {
    public final void run() {
        DialogProgressBtPairUnpair progressDialog = new DialogProgressBtPairUnpair(null);
        progressDialog.startPairing(Arrays.asList("hey"), true);
        progressDialog.setVisible(true);
    }
}
