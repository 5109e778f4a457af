/*
 * Menu item listener that flips the selected flag of the live data node on the row named by the
 * clicked item, then redraws the table rows.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.liveData.LiveDataNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

final class TreeNodeToggleListener extends MouseAdapter {
    private LiveDataTreeOwner parent;

    /**
     * object initializer.
     * 
     * @param paneli
     *            the parent instance.
     */
    TreeNodeToggleListener(final LiveDataTreeOwner paneli) {
        super();
        this.parent = paneli;
    }

    /*
     * toggles the selection state of the node on the row named by the menu item
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        final JMenuItem src = (JMenuItem) e.getSource();
        // The row lookup works as in TreeNodeSelectListener: the item's name is a view row index,
        // which is converted to a model index.
        final int selnum = parent.liveDataPanel.liveDataTable
                .convertRowIndexToModel(Integer.valueOf(src.getName()));

        final TreePath t;
        if ((t = parent.liveDataPanel.liveDataTable.getPathAtRow(selnum)) != null) {
            final LiveDataNode rnp;
            (rnp = ((LiveDataNode) t.getLastPathComponent()))
                    .setSelected(!rnp.isSelected());
            // Refreshing the rows makes the flipped flag visible; a row without a path is left
            // unchanged and nothing is redrawn.
            parent.liveDataPanel.liveDataTable.refreshRows();
        }
    }
}
