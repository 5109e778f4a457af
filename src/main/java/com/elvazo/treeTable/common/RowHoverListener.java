/*
 * Tracks the row and column under the pointer as the mouse moves over the table and stores them on
 * the owning TreeTable. Its hover selection, getSelectedRow and exit handling read them from
 * there.
 */
package com.elvazo.treeTable.common;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;

final class RowHoverListener extends MouseMotionAdapter {

    private TreeTable tree;

    RowHoverListener(TreeTable tt) {
        super();

        tree = tt;
    }

    @Override
    public final void mouseMoved(final MouseEvent e) {
        JTable table = (JTable) e.getSource();
        Point p = e.getPoint();

        // rowAtPoint and columnAtPoint return -1 when the point lies past the last row or column.
        tree.hoverRow = table.rowAtPoint(p);
        tree.hoverColumn = table.columnAtPoint(p);
        Rectangle r1 = table.getCellRect(tree.hoverRow, 0, true);
        Rectangle r2 = table.getCellRect(tree.hoverRow, table.getColumnCount(), true);
        r1.add(r2);
        // With hover selection on, the hovered row becomes the only selected row and replaces any
        // earlier selection.
        if (tree.hoverSelect && tree.hoverRow >= 0) {
            table.setRowSelectionInterval(tree.hoverRow, tree.hoverRow);
        }

    }

}
