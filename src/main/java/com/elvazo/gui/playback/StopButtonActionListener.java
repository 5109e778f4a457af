/*
 * Handles a stop click: logs it, asks the frame to stop playback, resets the main window's
 * playback view, then zeroes the timer and slider through resetTime.
 */
package com.elvazo.gui.playback;

import com.elvazo.core.ShimmerException;
import com.elvazo.gui.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class StopButtonActionListener implements ActionListener {

    private PlaybackPanel owner;

    StopButtonActionListener(PlaybackPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        JButton button = (JButton) event.getSource();
        // A ShimmerException from any step skips the remaining steps and is swallowed, so the
        // timer and slider keep their position.
        try {
            owner.logger.log("EVENT BUTTON PRESSED: PLAYBACK STOP");
            owner.frame.stopPlayback();
            if (owner.frame instanceof MainWindow) {
                MainWindow mainWindow = owner.frame;
                mainWindow.resetPlaybackView();
            }
            owner.resetTime();
        } catch (ShimmerException ex) {
            // a failed stop is ignored
        }
    }
}
