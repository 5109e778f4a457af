/*
 * Refreshes the DeviceManager panel whenever the action it is registered for fires, whatever the
 * event's source.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Simple Action Listener which refreshes the {@link DeviceManager}.
 */
final class TrialPanelActionListener implements ActionListener {

    private DeviceManager panel;

    TrialPanelActionListener(DeviceManager panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.refresh();
    }
}
