package com.elvazo.gui;

/**
 * Scrolls the dialog's list to the top; it touches Swing, so it belongs on the event thread.
 */
final class ScrollToTopTask3 implements Runnable {

    private TrialSelectDialog trialSelectDialog;

    ScrollToTopTask3(TrialSelectDialog ins) {
        trialSelectDialog = ins;
    }

    public final void run() {
        trialSelectDialog.scrollPane.getVerticalScrollBar().setValue(0);
    }
}
