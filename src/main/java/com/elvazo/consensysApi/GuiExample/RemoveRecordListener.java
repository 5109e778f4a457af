/*
 * Removes the database record keyed by the start time of the first selected Bluetooth device.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class RemoveRecordListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    RemoveRecordListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List<ShimmerDevice> devices = this.launcher.getSelectedBtDevices();
        // Expects at least one selected device; the key is its start time as a decimal string, so
        // 1500 becomes "1500".
        String startTime = Long.toString(devices.get(0).getStartTime());
        LauncherConsensysApi.database.removeRecord(startTime);
    }
}
