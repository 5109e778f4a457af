/*
 * Handles record-button clicks: the panel's record action runs only while the button is enabled,
 * and the button's icon and state are refreshed after every click.
 */
package com.elvazo.gui.playback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class RecordButtonActionListener implements ActionListener {

    private JToggleButton button;
    private PlaybackPanel owner;

    RecordButtonActionListener(PlaybackPanel owner, JToggleButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (button.isEnabled()) {
            owner.handleRecordAction();
        }
        owner.updateRecordButton();
    }
}
