/*
 * Disconnects, through the shared static connection manager, every Bluetooth port selected in the
 * launcher's table.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class DisconnectAllListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    DisconnectAllListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List<String> ports = this.launcher.getSelectedBtPorts();
        // Ports are disconnected one at a time in list order; an empty selection makes no calls.
        for (String port : ports) {
            LauncherConsensysApi.connectionManager.disconnectDevice(port);
        }
    }
}
