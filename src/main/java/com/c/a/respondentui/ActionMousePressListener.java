/*
 * On any mouse press, saves the owning StudiesPanel's changes, refreshes its selection, selects
 * every study when the select-all box is ticked, and then refreshes the segments, in that order.
 */
package com.c.a.respondentui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Saves changes and refreshes the selection and the segments when pressed.
 */
final class ActionMousePressListener extends MouseAdapter {

    private StudiesPanel owner;

    ActionMousePressListener(final StudiesPanel studiesPanel) {
        super();
        this.owner = studiesPanel;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        owner.saveChanges();
        owner.refreshSelection();
        if (owner.selectAllBox.isSelected()) {
            owner.selectAllStudies();
        }
        owner.refreshSegments();
    }
}
