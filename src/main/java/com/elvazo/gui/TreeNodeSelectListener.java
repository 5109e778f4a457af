/*
 * Menu item listener that, through the Bluetooth manager, selects the device of the live data
 * table row named by the clicked item.
 */
package com.elvazo.gui;

import com.elvazo.treeTable.liveData.LiveDataNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

final class TreeNodeSelectListener extends MouseAdapter {
    private LiveDataTreeOwner parent;

    /**
     * object initializer.
     * 
     * @param paneli
     *            the parent instance.
     */
    TreeNodeSelectListener(final LiveDataTreeOwner paneli) {
        super();
        this.parent = paneli;
    }

    @Override
    public final void mousePressed(final MouseEvent e) {
        final JMenuItem src = (JMenuItem) e.getSource();
        // The item's name holds a view row index as decimal text, which is mapped to the model
        // index; a non-numeric name makes Integer.valueOf throw.
        final int selnum = parent.liveDataPanel.liveDataTable
                .convertRowIndexToModel(Integer.valueOf(src.getName()));
        final TreePath t;
        // A row with no tree path selects nothing.
        if ((t = parent.liveDataPanel.liveDataTable.getPathAtRow(selnum)) != null) {
            final LiveDataNode rnp = (LiveDataNode) t.getLastPathComponent();
            LiveDataPanel.bluetoothManager().selectDevice(rnp.deviceId);
        }
    }
}
