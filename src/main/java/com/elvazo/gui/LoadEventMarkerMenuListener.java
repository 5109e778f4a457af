/*
 * Handles a press on the "Load Event Marker File" popup item. It finds the tree node for the row
 * stored in the item's name, gathers the recording source of each child, and briefly opens the
 * node's database to read its signal intervals. If any exist, the user must confirm before a
 * PanelLoadEMFile is created for the database and sources. A database error is printed and
 * reported in a dialog.
 */
package com.elvazo.gui;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.model.RecordingSource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Simple MouseListener which opens the panel for loading an event marker file into the current database, warning
 * the user first if the database already contains event markers.
 */
final class LoadEventMarkerMenuListener extends MouseAdapter {

    private TreeTableMouseListener parent;

    LoadEventMarkerMenuListener(TreeTableMouseListener parent) {
        this.parent = parent;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        JMenuItem item = (JMenuItem) e.getSource();
        // The item's name holds the row number as text, written when TreeTableMouseListener built
        // the popup; a non-numeric name would throw NumberFormatException.
        int row = parent.panel.table.convertRowIndexToModel(Integer.valueOf(item.getName()));
        TreePath path = parent.panel.table.getPathAtRow(row);
        if (path != null) {
            TreeNode node = (TreeNode) path.getLastPathComponent();
            System.out.println(node);

            // One entry per child node, in child order; repeated sources are kept.
            List<RecordingSource> platform = new ArrayList<>();
            for (TreeNode trialNode : node.getChildren()) {
                platform.add(trialNode.platform);
            }
            try {
                parent.panel.mainWindow.getDatabaseManager().openDatabase(node.databaseName);
                List<?> marker = parent.panel.mainWindow.getDatabaseManager().database.getSignalIntervals();
                // The database is closed again before any dialog appears, so it is held open only
                // for this read.
                parent.panel.mainWindow.getDatabaseManager().closeDatabase();
                // Check to see if this database already contains event markers.
                if (marker.size() > 0) {
                    int userRetWarning = JOptionPane.showConfirmDialog(null, "This dataset already contains Event Markers, we recommend removing all event markers before proceeding, would you still like to proceed?", "Event Markers Detected", JOptionPane.YES_NO_OPTION);
                    // Choosing No or closing the dialog loads nothing.
                    if (userRetWarning == JOptionPane.YES_OPTION) {
                        PanelLoadEMFile dialog = new PanelLoadEMFile(parent.panel.mainWindow, node.databaseName, platform);
                    }
                } else {
                    PanelLoadEMFile dialog = new PanelLoadEMFile(parent.panel.mainWindow, node.databaseName, platform);
                }
            } catch (SQLiteException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "Could not read the selected database: " + ex.getMessage(), "Database Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
