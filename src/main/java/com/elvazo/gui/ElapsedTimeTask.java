/*
 * Timer task that, on each run, writes the time since the owner's elapsedStartTime into
 * LiveDataPanel's static pcTimeLabel, formatted by DebugLogger.formatDuration.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilities.DebugLogger;

import java.util.TimerTask;

public final class ElapsedTimeTask extends TimerTask {
    private MainWindow owner;

    /**
     * ElapsedTimeTask
     * 
     * @param mf
     *            the mainframe instance.
     */
    public ElapsedTimeTask(final MainWindow mf) {
        super();
        this.owner = mf;
    }

    @Override
    public final void run() {
        // While the label is null, a run changes nothing.
        if (LiveDataPanel.pcTimeLabel != null) {
            LiveDataPanel.pcTimeLabel
                    .setText(DebugLogger.formatDuration(
                            System.currentTimeMillis()
                                    - owner.elapsedStartTime));
        }
    }
}
