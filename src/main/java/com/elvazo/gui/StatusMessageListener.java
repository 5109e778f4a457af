/*
 * Connection listener that, for each status message, disables the shared test button and appends
 * the message to the live data panel's console.
 */
package com.elvazo.gui;

import com.elvazo.comms.ConnectionListener;

public final class StatusMessageListener implements ConnectionListener {
    private TestLaunchListener listener;

    StatusMessageListener(final TestLaunchListener strin) {
        this.listener = strin;
    }

    @Override
    public final void statusUpdate(final String mess) {
        MainWindow.testButton.setEnabled(false);
        listener.owner.liveDataPanel.appendConsoleText(mess);
    }
}
