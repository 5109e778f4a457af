package com.elvazo.consensysApi.GuiExample;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects checked, available training Shimmers from the stream table and hands them to the
 * selection window.
 */
final class SelectRowsListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    SelectRowsListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        PcShimmerDevice pcShimmerDevice;
        List arrayList = new ArrayList();
        int n = 0;
        while (n < this.launcher.btModel.getRowCount()) {
            // Column constants are 1-based, hence the -1. The select cell must be Boolean.TRUE and
            // the device cell non-null.
            if (this.launcher.btModel.getValueAt(n, LauncherColumns.selectColumn - 1) == Boolean.TRUE && this.launcher.btModel.getValueAt(n, LauncherColumns.deviceColumn - 1) != null) {
                String string = (String)this.launcher.btModel.getValueAt(n, LauncherColumns.deviceColumn - 1);
                // Devices of any other type, or ones not available, are skipped.
                if (LauncherConsensysApi.connectionManager.getDevice(string) instanceof BluetoothTrainingShimmer && (pcShimmerDevice = (PcShimmerDevice)LauncherConsensysApi.connectionManager.getDevice(string)).isAvailable()) {
                    arrayList.add(pcShimmerDevice);
                }
            }
            ++n;
        }
        // The window gets the list even when it is empty, and is only made visible if hidden.
        this.launcher.dockConfigDialog.setDevices(arrayList);
        if (!this.launcher.dockConfigDialog.isVisible()) {
            this.launcher.dockConfigDialog.setVisible(true);
        }
    }
}
