package com.elvazo.gui.playback;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.guiComponents.SpecialSliderUI;

import java.util.LinkedHashMap;

/**
 * Runs on the event thread to match the slider to the session. It copies the duration into the
 * slider maximum and the total-time label when they differ, then, if the heatmap is on, rebuilds
 * the tick colours and installs a new SpecialSliderUI.
 */
final class SliderRefreshTask implements Runnable {

    private PlaybackPanel owner;

    SliderRefreshTask(PlaybackPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long newMax = PlaybackPanel.getManager().getSessionDuration();
        int currentMax = owner.slider.getMaximum();
        if (currentMax != newMax) {
            if (owner.slider != null) {
                owner.slider.setMaximum((int) newMax);
            }
            owner.totalTimeLabel.setText(DebugLogger.formatTime(newMax));
        }
        if (owner.showHeatmap) {
            LinkedHashMap ticks = owner.buildSliderTicks();
            if (owner.slider != null) {
                // If installing the UI throws, the exception is logged and printed.
                try {
                    owner.slider.setUI(new SpecialSliderUI(ticks));
                } catch (Exception e) {
                    owner.logger.log(e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
}
