/*
 * Disconnects every device the shared connection manager holds, whatever is selected, unlike
 * DisconnectAllListener, which goes by selected ports.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisconnectListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    DisconnectListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        LauncherConsensysApi.connectionManager.disconnectAll();
    }
}
