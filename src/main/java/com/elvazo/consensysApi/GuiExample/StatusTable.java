/*
 * Renders the dock status table, colouring cells by state. The selected row is tinted, text cells
 * get tooltips, the two boolean columns show green or grey, and the status cell is coloured from
 * the dock manager's connection and thread maps. The checks run in order, so a later colour
 * overrides the selection tint.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driverUtilities.DeviceState;
import com.elvazo.guiComponents.MixedTableModel;
import com.elvazo.managers.serial.BasicConnection;
import com.elvazo.managers.serial.ShimmerDeviceThread;

import java.awt.Color;
import java.awt.Component;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableCellRenderer;

final class StatusTable
extends JTable {
    private LauncherConsensysApi launcher;

    StatusTable(LauncherConsensysApi launcher, MixedTableModel tableModel) {
        super(tableModel);
        this.launcher = launcher;
    }

    @Override
    public final Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        if (component instanceof JComponent) {
            JComponent jComponent = (JComponent)component;
            // The selected row is read from launcher.shimmerTable, not from this table.
            if (row == this.launcher.shimmerTable.getSelectedRow()) {
                jComponent.setBackground(new ColorUIResource(184, 207, 229));
            } else {
                jComponent.setBackground(null);
            }
            // StatusColumns constants are one-based; the select and edit columns get no tooltip.
            if (column != StatusColumns.selectColumn - 1 && column != StatusColumns.editColumn - 1 && this.getValueAt(row, column) != null) {
                try {
                    if (!this.getValueAt(row, column).toString().isEmpty()) {
                        if (this.getValueAt(row, column).toString().equals("")) {
                            jComponent.setToolTipText("");
                        } else {
                            jComponent.setToolTipText(this.getValueAt(row, column).toString());
                        }
                    } else {
                        jComponent.setToolTipText(this.getValueAt(row, column).toString());
                    }
                }
                catch (Exception exception) {
                    System.out.println("GUIConsensysApi: Renderer table issue, ROW = " + row + ", COL = " + column);
                }
            }
            // A "true" value turns the cell green and anything else light grey; a null value
            // throws while being read, and the catch prints the position and goes on.
            if (column == StatusColumns.boolColumnA - 1 || column == StatusColumns.boolColumnB - 1) {
                try {
                    if (this.getValueAt(row, column).toString().equals("true")) {
                        jComponent.setBackground(Color.green);
                    } else {
                        jComponent.setBackground(Color.LIGHT_GRAY);
                    }
                }
                catch (Exception exception) {
                    System.out.println("GUIConsensysApi: Table issue, ROW = " + row + ", COL = " + column);
                }
            }
            // The status cell is coloured only when the row has both a non-empty device id and a
            // non-empty address.
            if (column == StatusColumns.statusColumn - 1) {
                ShimmerDeviceThread shimmerDeviceThread;
                BasicConnection basicConnection;
                // Both maps come from the static dock manager and are keyed by device id.
                ConcurrentSkipListMap connections = LauncherConsensysApi.dockManager.getDockMap();
                ConcurrentSkipListMap threads = LauncherConsensysApi.dockManager.getDeviceThreads();
                String deviceId = (String)this.launcher.shimmerTable.getValueAt(row, StatusColumns.deviceIdColumn - 1);
                String address = (String)this.launcher.shimmerTable.getValueAt(row, StatusColumns.addressColumn - 1);
                if (deviceId != null && address != null && !deviceId.isEmpty() && !address.isEmpty()) {
                    // A device found in the dock map is coloured by slot and dock mode; only a
                    // device missing from it falls back to the thread map, where a busy thread
                    // turns the cell orange.
                    if (connections.containsKey(deviceId)) {
                        if ((basicConnection = (BasicConnection)connections.get(this.launcher.shimmerTable.getValueAt(row, StatusColumns.deviceIdColumn - 1))) != null) {
                            String[] addressParts;
                            int channel = 0;
                            // Only an address with three dot-separated parts gives a channel;
                            // "1.2.3" gives 3, while any other form leaves channel 0 and no
                            // colour.
                            if ((addressParts = address.split("\\.")).length == 3) {
                                channel = Integer.parseInt(addressParts[2]);
                            }
                            int slotStates = basicConnection.getSlotStates();
                            // This holds when bit channel-1 is set: active channels 5 with channel 3
                            // gives 1. Channel 0 never yields 1.
                            if (channel > 0 && ((slotStates >> channel - 1) & 1) == 1) {
                                // Dock mode 1 colours cyan and 2 orange; any other mode keeps the
                                // earlier background.
                                if (basicConnection.dockMode == 1) {
                                    jComponent.setBackground(Color.cyan);
                                } else if (basicConnection.dockMode == 2) {
                                    jComponent.setBackground(Color.ORANGE);
                                }
                            }
                        }
                    } else if (threads.containsKey(deviceId) && (shimmerDeviceThread = (ShimmerDeviceThread)threads.get(this.launcher.shimmerTable.getValueAt(row, StatusColumns.deviceIdColumn - 1))) != null && shimmerDeviceThread.state == DeviceState.STATE_BUSY) {
                        jComponent.setBackground(Color.ORANGE);
                    }
                }
            }
        }
        return component;
    }
}
