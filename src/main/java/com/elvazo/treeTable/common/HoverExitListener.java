/*
 * Clears the hover selection when the mouse leaves the table. If hover selection is on, the row
 * last recorded under the pointer is deselected, so no row stays highlighted after the pointer has
 * gone.
 */
package com.elvazo.treeTable.common;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

final class HoverExitListener implements MouseListener {

    private TreeTable tree;

    HoverExitListener(TreeTable tt) {
        tree = tt;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {

    }

    @Override
    public final void mousePressed(MouseEvent e) {
        JTable table = (JTable) e.getSource();

    }

    @Override
    public final void mouseReleased(MouseEvent e) {

    }

    @Override
    public final void mouseEntered(MouseEvent e) {

    }

    @Override
    public final void mouseExited(MouseEvent e) {

        JTable table = (JTable) e.getSource();

        // A hoverRow of -1 means the pointer was last over no row, so there is nothing to
        // deselect.
        if (tree.hoverSelect && tree.hoverRow >= 0) {
            table.removeRowSelectionInterval(tree.hoverRow, tree.hoverRow);
        }

    }

}
