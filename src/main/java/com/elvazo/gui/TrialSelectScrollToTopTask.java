/*
 * Runnable that moves the trial dialog's vertical scroll bar to 0, its top position.
 */
package com.elvazo.gui;

final class TrialSelectScrollToTopTask implements Runnable {

    private TrialSelectDialog trialSelectDialog;

    TrialSelectScrollToTopTask(TrialSelectDialog ins) {
        trialSelectDialog = ins;
    }

    public final void run() {
        trialSelectDialog.scrollPane.getVerticalScrollBar().setValue(0);
    }
}
