/*
 * Mirrors the slider value into the timer label only during a drag, so values set by
 * SetSliderValueTask outside a drag leave the label untouched.
 */
package com.elvazo.gui.playback;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {

    private PlaybackPanel owner;

    SliderChangeListener(PlaybackPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        if (owner.isScrubbing()) {
            JSlider slider = (JSlider) event.getSource();
            int value = slider.getValue();
            owner.setTrialTime(value);
        }
    }
}
