/*
 * Turns left-clicks on the trial table's header into sort requests for the DeviceManager panel,
 * updating its sortColumn, sortClicks, sortOrder and tableModel fields before asking it to sort
 * and refresh.
 */
package com.elvazo.gui;

import static com.elvazo.treeTable.general.TreeTableColumns.CHECK_COLUMN;
import static com.elvazo.treeTable.general.TreeTableColumns.SYNC_COLUMN;

import com.elvazo.treeTable.common.TreeTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

/**
 * A MouseListener for sorting the Trials table by the clicked column. Repeated clicks on the same
 * column alternate between ascending and descending order.
 */
final class ColumnSortMouseListener extends MouseAdapter {

    private DeviceManager panel;

    ColumnSortMouseListener(DeviceManager panel) {
        this.panel = panel;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            int selectedCol = panel.table.columnAtPoint(e.getPoint());
            // Column constants are one-based while columnAtPoint is zero-based, so the check and
            // sync columns are skipped without sorting.
            if (selectedCol == CHECK_COLUMN - 1 || selectedCol == SYNC_COLUMN - 1) {
                return;
            }
            panel.sortColumn = selectedCol;
            panel.tableModel = (TreeTableModel) panel.table.getModel();
            if (selectedCol == panel.tableModel.getSortColumn()) {
                panel.sortClicks++;
            } else {
                // A new column restarts at 2, so its first click is even and sorts ascending;
                // clicks 3 and 4 on the same column then give descending and ascending again.
                panel.sortClicks = 2;
                panel.sortOrder = SortOrder.ASCENDING;
            }

            if ((panel.sortClicks % 2) == 0) {
                panel.sortOrder = SortOrder.ASCENDING;
                panel.sortRows(true);
            } else {
                panel.sortOrder = SortOrder.DESCENDING;
                panel.resetRows(false);
            }
            // Read again after sorting so setSortState goes to whatever model the table holds now.
            panel.tableModel = (TreeTableModel) panel.table.getModel();
            panel.tableModel.setSortState(selectedCol, panel.keepExpanded);
            panel.refreshTable();
        }
    }
}
