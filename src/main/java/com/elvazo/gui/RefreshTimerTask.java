package com.elvazo.gui;

import java.util.TimerTask;

/**
 * a timer task passing the time elapsed since the refresh start
 * time to the main frame.
 */
public final class RefreshTimerTask extends TimerTask {
    private MainWindow owner;

    /**
     * RefreshTimerTask
     * 
     * @param mf
     *            the mainframe instance.
     */
    public RefreshTimerTask(final MainWindow mf) {
        super();
        this.owner = mf;
    }

    @Override
    public final void run() {
        // Passes milliseconds since refreshStartTime, for example 1500 for a refresh that started
        // 1.5 s ago. It runs on the timer thread.
        owner.updateElapsed(System.currentTimeMillis()
                - owner.refreshStartTime);
    }
}
