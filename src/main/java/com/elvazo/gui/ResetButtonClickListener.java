/*
 * Right clicks on the device panel's reset button write its on-screen X and Y to the panel's event
 * log; other clicks do nothing here.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ResetButtonClickListener extends MouseAdapter {

    private DeviceManagerPanel panel;

    ResetButtonClickListener(DeviceManagerPanel panel) {
        this.panel = panel;
    }

    public final void mouseClicked(MouseEvent e) {
        // Position is read through panel.resetButton rather than the event source, so it logs that
        // button wherever the listener is attached.
        if (SwingUtilities.isRightMouseButton(e)) {
            panel.eventLog.log("Reset button coordinate X" + panel.resetButton.getLocationOnScreen().x);
            panel.eventLog.log("Reset button coordinate Y" + panel.resetButton.getLocationOnScreen().y);
        }
    }
}
