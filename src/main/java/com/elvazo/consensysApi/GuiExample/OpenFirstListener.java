package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class OpenFirstListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    OpenFirstListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Works on a copy of the selected docked devices. Only the first device's window opens, and
        // nothing opens when none are selected.
        ArrayList<ShimmerDevice> devices = new ArrayList<ShimmerDevice>(this.launcher.getSelectedDockDevices());
        if (devices.size() > 0) {
            LauncherConsensysApi.openDeviceWindow(devices.get(0).getMacId());
        }
    }
}
