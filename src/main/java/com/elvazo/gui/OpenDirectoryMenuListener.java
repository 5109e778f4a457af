/*
 * Handles a press on the "Open directory" popup item. It turns the row number stored in the item's
 * name into a tree node and asks the panel to open the directory of that node's database; a row
 * with no path does nothing.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.general.TreeNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

/**
 * Simple MouseListener which will open the directory of the current database.
 */
final class OpenDirectoryMenuListener extends MouseAdapter {

    private TreeTableMouseListener parent;

    OpenDirectoryMenuListener(TreeTableMouseListener parent) {
        this.parent = parent;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        JMenuItem item = (JMenuItem) e.getSource();
        int row = parent.panel.table.convertRowIndexToModel(Integer.valueOf(item.getName()));
        TreePath path = parent.panel.table.getPathAtRow(row);
        if (path != null) {
            TreeNode node = (TreeNode) path.getLastPathComponent();
            parent.panel.openDirectory(node.databaseName);
        }
    }
}
