package com.elvazo.gui;

import com.elvazo.driverUtilities.DebugLogger;

import java.util.TimerTask;

/**
 * a timer task for updating the elapsed time for the
 * current recorded session.
 */
public final class SessionTimerTask extends TimerTask {
    private MainWindow owner;

    /**
     * SessionTimerTask
     * 
     * @param mf
     *            the mainframe instance.
     */
    public SessionTimerTask(final MainWindow mf) {
        super();
        this.owner = mf;
    }

    @Override
    public final void run() {
        // No update happens until the SD time label exists and a session timer is set. The value
        // is milliseconds since sessionStartTime, formatted by DebugLogger.formatDuration.
        if (LiveDataPanel.sdTimeLabel != null
                && owner.sessionTimer != null) {
            LiveDataPanel.sdTimeLabel
                    .setText(DebugLogger.formatDuration(
                            System.currentTimeMillis()
                                    - owner.sessionStartTime));
        }
    }
}
