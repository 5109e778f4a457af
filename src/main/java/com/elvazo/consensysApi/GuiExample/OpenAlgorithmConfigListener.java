/*
 * Opens an algorithm configuration frame for the first selected Bluetooth port, passing the shared
 * connection manager.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class OpenAlgorithmConfigListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    OpenAlgorithmConfigListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        List<String> ports = this.launcher.getSelectedBtPorts();
        // Needs at least one selected port and at least one device known to the Bluetooth manager;
        // with several ports selected only the first is used.
        if (ports.size() != 0 && BluetoothConnectionManager.getDevices().size() > 0) {
            new AlgorithmConfigFrame(ports.get(0), LauncherConsensysApi.connectionManager);
        }
    }
}
