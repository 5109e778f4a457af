/*
 * Saves the selected Bluetooth devices as a database record keyed by the first device's id and
 * start time.
 */
package com.elvazo.consensysApi.GuiExample;

import com.almworks.sqlite4java.SQLiteException;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class SaveRecordListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    SaveRecordListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List<ShimmerDevice> devices = this.launcher.getSelectedBtDevices();
        String deviceId = devices.get(0).getDeviceId();
        String startTime = Long.toString(devices.get(0).getStartTime());
        try {
            LauncherConsensysApi.database.saveRecord(deviceId, startTime, devices);
        }
        catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
}
