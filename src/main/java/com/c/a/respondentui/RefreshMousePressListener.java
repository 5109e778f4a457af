package com.c.a.respondentui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Refreshes the segments, the button states and the table when pressed.
 */
final class RefreshMousePressListener extends MouseAdapter {

    private StudiesPanel owner;

    RefreshMousePressListener(final StudiesPanel studiesPanel) {
        super();
        this.owner = studiesPanel;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        // Segments are refreshed first, then the button states, then the table.
        owner.refreshSegments();
        owner.updateButtonStates();
        owner.refreshTable();
    }
}
