package com.c.a.respondentui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the selected study when the table is pressed while a row is selected.
 */
final class RowSelectionMouseListener extends MouseAdapter {
    private StudiesPanel owner;

    RowSelectionMouseListener(final StudiesPanel studiesPanel) {
        super();
        owner = studiesPanel;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        // getSelectedRow returns -1 when nothing is selected, so a press with no selection does
        // nothing.
        if (owner.studyTable.getSelectedRow() != -1) {
            owner.openSelectedStudy();
        }
    }
}
