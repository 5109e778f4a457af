/*
 * Turns left clicks on a device table header into a sort request: it records the column, picks
 * ascending or descending, passes both to the table model and redraws. Clicking the same column
 * again flips the order by bumping a counter on the panel whose parity decides the direction.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

final class ColumnSortListener extends MouseAdapter {

    private DeviceManagerPanel panel;

    ColumnSortListener(DeviceManagerPanel panel) {
        this.panel = panel;
    }

    public final void mousePressed(MouseEvent event) {
        int col;
        // Right and middle clicks leave the sort untouched.
        if (!SwingUtilities.isLeftMouseButton(event))
            return;
        col = panel.deviceTable.columnAtPoint(event.getPoint());
        // The column constants are 1-based, hence the minus one; the selection checkbox column is
        // never sorted.
        if (col == DeviceTableColumns.selectColumn - 1)
            return;
        panel.sortColumn = col;
        // getSpacing returns the column the model last sorted on. A repeat click increments the
        // counter, and a new column resets it to 2. Example: first click on column 3 sets 2
        // (ascending), a second click sets 3 (descending), a third sets 4 (ascending).
        if (col == panel.tableModel.getSpacing()) {
            panel.defaultSortColumn++;
        } else {
            panel.defaultSortColumn = 2;
            panel.sortOrder = SortOrder.ASCENDING;
        }
        if (panel.defaultSortColumn % 2 == 0) {
            panel.sortOrder = SortOrder.ASCENDING;
            panel.ascending = true;
        } else {
            panel.sortOrder = SortOrder.DESCENDING;
            panel.ascending = false;
        }
        // The model gets both the column and the direction before the table refreshes, so the
        // refresh sees the new sort.
        panel.tableModel.setSpacing(col, panel.ascending);
        panel.refreshDeviceTable();
        // The header is revalidated and repainted so its sort indicator follows sortOrder.
        panel.deviceTable.getTableHeader().revalidate();
        panel.deviceTable.getTableHeader().repaint();
    }
}
