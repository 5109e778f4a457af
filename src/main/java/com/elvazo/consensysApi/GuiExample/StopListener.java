/*
 * Tells the shared connection manager to stop streaming; the table selection is not consulted.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    StopListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        LauncherConsensysApi.connectionManager.stopStreaming();
    }
}
