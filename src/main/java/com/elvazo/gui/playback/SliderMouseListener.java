/*
 * Starts and ends a slider drag for the panel: a left press sets the scrubbing flag, and a left
 * release passes the slider value to seekBy, which seeks and clears the flag.
 */
package com.elvazo.gui.playback;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

final class SliderMouseListener extends MouseAdapter {

    private PlaybackPanel owner;

    SliderMouseListener(PlaybackPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            JSlider slider = (JSlider) event.getSource();
            int value = slider.getValue();
            owner.seekBy(value);
        }
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            owner.logger.log("EVENT BUTTON PRESSED: PLAYBACK SLIDER USED");
            owner.setScrubbing(true);
        } else {
            // Presses with other buttons only log screen coordinates and leave scrubbing
            // unchanged.
            owner.logger.log("Slider coordinate X" + event.getLocationOnScreen().x);
            owner.logger.log("Slider coordinate Y" + event.getLocationOnScreen().y);
        }
    }
}
