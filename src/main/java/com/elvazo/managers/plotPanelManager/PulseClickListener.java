/*
 * Handles a pulse button click. It disables the button, sends one pulse through the panel for the
 * timestamp in the button's name, and starts a worker that re-enables the button after a delay.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Handles Event Marker Pulse Button click
 *
 */
final class PulseClickListener implements ActionListener {
    private EventMarkerPanel panel;

    /**
     * Constructor
     *
     * @param panel Instance of EventMarkerPanel
     */
    PulseClickListener(EventMarkerPanel panel){
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        JButton pulseButton = (JButton) e.getSource();
        // Blocks repeat pulses until PulseResetWorker finishes.
        pulseButton.setEnabled(false);

        long timestamp = Long.valueOf(((JButton) e.getSource()).getName());

        // initiates pulse
        this.panel.pulseMarker(timestamp);

        new PulseResetWorker(this, pulseButton).execute();
    }
}
