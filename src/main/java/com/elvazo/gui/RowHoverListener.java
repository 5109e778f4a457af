/*
 * Tracks the table cell under the pointer in static fields of DeviceManagerPanel, shared by all
 * instances, and, when Bluetooth is available, makes the hovered row the table's selected row.
 */
package com.elvazo.gui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;

final class RowHoverListener extends MouseMotionAdapter {

    private DeviceManagerPanel panel;

    RowHoverListener(DeviceManagerPanel panel) {
        this.panel = panel;
    }

    public final void mouseMoved(MouseEvent e) {
        JTable tableView = (JTable) e.getSource();
        Point p = e.getPoint();
        // The hovered row goes into selectedIndex and the column into lastIndex; rowAtPoint and
        // columnAtPoint return -1 outside any cell.
        DeviceManagerPanel.selectedIndex = tableView.rowAtPoint(p);
        DeviceManagerPanel.lastIndex = tableView.columnAtPoint(p);
        Rectangle rect = tableView.getCellRect(DeviceManagerPanel.selectedIndex, 0, true);
        rect.add(tableView.getCellRect(DeviceManagerPanel.selectedIndex, tableView.getColumnCount(), DeviceManagerPanel.bluetoothAvailable));
        // The hovered row replaces any existing row selection.
        if (DeviceManagerPanel.bluetoothAvailable)
            tableView.setRowSelectionInterval(DeviceManagerPanel.selectedIndex, DeviceManagerPanel.selectedIndex);
    }
}
