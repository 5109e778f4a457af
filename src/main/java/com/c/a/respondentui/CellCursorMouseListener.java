package com.c.a.respondentui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Changes mouse to hand cursor when hovering over editable cells but not when
 * pressing or dragging.
 */
final class CellCursorMouseListener extends MouseAdapter {

    private RespondentPanel panel;

    /**
     * Creates a mouse cursor listener for the table.
     * @param respondentPanel the panel owning the table
     */
    CellCursorMouseListener(final RespondentPanel respondentPanel) {
        super();
        this.panel = respondentPanel;
    }

    /**
     * Called when the mouse moves over the table.
     */
    @Override
    public void mouseMoved(final MouseEvent e) {
        int col;
        // Swing does not call mouseMoved while a button is held, so the cursor keeps its shape
        // during presses and drags.
        col = panel.table.columnAtPoint(e.getPoint());
        int row;
        row = panel.table.rowAtPoint(e.getPoint());
        // Outside any cell columnAtPoint returns -1, which the model treats as not editable.
        if (panel.table.isCellEditable(row, col)) {
            panel.table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            panel.table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
