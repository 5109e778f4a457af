/*
 * Handles mouse presses on the Bluetooth table: it selects the row under the pointer, or clears
 * the selection outside any row, and on a right-button press opens the Shimmer popup menu at the
 * click point.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class TablePopupMouseListener
extends MouseAdapter {
    private LauncherConsensysApi launcher;

    TablePopupMouseListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        // rowAtPoint gives -1 below the last row, which clears the selection.
        int row = this.launcher.btShimmerTable.rowAtPoint(mouseEvent.getPoint());
        if (row >= 0 && row < this.launcher.btShimmerTable.getRowCount()) {
            this.launcher.btShimmerTable.setRowSelectionInterval(row, row);
        } else {
            this.launcher.btShimmerTable.clearSelection();
        }
        // The selection is read back, and with no row selected the press stops here.
        if ((row = this.launcher.btShimmerTable.getSelectedRow()) < 0) {
            return;
        }
        if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
            // A new popup menu is built for each right-click.
            ShimmerPopupMenu shimmerPopupMenu = new ShimmerPopupMenu(this.launcher);
            shimmerPopupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
        }
        // Popup-trigger presses on a table are also printed to standard output.
        if (mouseEvent.isPopupTrigger() && mouseEvent.getComponent() instanceof JTable) {
            System.out.println(mouseEvent);
        }
    }
}
