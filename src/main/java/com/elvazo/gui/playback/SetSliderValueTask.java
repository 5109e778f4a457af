/*
 * Event-thread task that converts an absolute timestamp with the manager's toRelativeTime and sets
 * the result, cast to int, as the slider value; it does nothing when there is no slider.
 */
package com.elvazo.gui.playback;

final class SetSliderValueTask implements Runnable {

    private double time;

    private PlaybackPanel owner;

    SetSliderValueTask(PlaybackPanel owner, double time) {
        this.owner = owner;
        this.time = time;
    }

    @Override
    public final void run() {
        if (owner.slider != null) {
            long relativeMs = PlaybackPanel.getManager().toRelativeTime(time);
            owner.slider.setValue((int) relativeMs);
        }
    }
}
