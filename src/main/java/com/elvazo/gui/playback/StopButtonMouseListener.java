/*
 * Logs the screen coordinates of right-clicks on the stop button; other buttons are ignored here,
 * and stopping runs through StopButtonActionListener.
 */
package com.elvazo.gui.playback;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class StopButtonMouseListener extends MouseAdapter {

    private PlaybackPanel owner;

    StopButtonMouseListener(PlaybackPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            owner.logger.log("Stop button coordinate X" + event.getLocationOnScreen().x);
            owner.logger.log("Stop button coordinate Y" + event.getLocationOnScreen().y);
        }
    }
}
