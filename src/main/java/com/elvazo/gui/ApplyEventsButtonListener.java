/*
 * Disposes the event-marker progress panel when its DONE button is clicked, and ignores any other
 * button.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ApplyEventsButtonListener implements ActionListener {
    private ApplyEventsProgressPanel panel;

    ApplyEventsButtonListener(ApplyEventsProgressPanel applyEventsProgressPanel) {
        this.panel = applyEventsProgressPanel;
    }

    public final void actionPerformed(ActionEvent e) {
        JButton button = (JButton)e.getSource();
        // Matches on the component name that addButtons sets from doneButtonLabels, not on the
        // visible text.
        if (button.getName().equals(ApplyEventsProgressPanel.doneButtonLabels[0])) {
            this.panel.dispose();
        }

    }
}
