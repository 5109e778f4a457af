/*
 * Collects the rows of the Bluetooth table that are ticked and name a device, keeps those whose
 * device is an available Bluetooth training Shimmer, and opens the dock configuration dialog with
 * that list.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class SelectRowsListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    SelectRowsListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        PcShimmerDevice pcShimmerDevice;
        List devices = new ArrayList();
        int row = 0;
        // Every model row is scanned, not only the rows the user has selected.
        while (row < this.launcher.btModel.getRowCount()) {
            // The tick is compared by identity with Boolean.TRUE, and a null device cell skips the
            // row.
            if (this.launcher.btModel.getValueAt(row, LauncherColumns.selectColumn - 1) == Boolean.TRUE && this.launcher.btModel.getValueAt(row, LauncherColumns.deviceColumn - 1) != null) {
                String port = (String)this.launcher.btModel.getValueAt(row, LauncherColumns.deviceColumn - 1);
                // The port is looked up twice; the device must be a BluetoothTrainingShimmer and
                // report itself available to be kept.
                if (LauncherConsensysApi.connectionManager.getDevice(port) instanceof BluetoothTrainingShimmer && (pcShimmerDevice = (PcShimmerDevice)LauncherConsensysApi.connectionManager.getDevice(port)).isAvailable()) {
                    devices.add(pcShimmerDevice);
                }
            }
            ++row;
        }
        // The dialog gets the list even when it is empty, and a dialog that is already open is
        // only updated.
        this.launcher.dockConfigDialog.setDevices(devices);
        if (!this.launcher.dockConfigDialog.isVisible()) {
            this.launcher.dockConfigDialog.setVisible(true);
        }
    }
}
