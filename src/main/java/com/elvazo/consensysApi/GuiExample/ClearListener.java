/*
 * Clears the devices held by the shared static connection manager when the button is clicked;
 * neither the event nor any table selection is consulted.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    ClearListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        LauncherConsensysApi.connectionManager.clearDevices();
    }
}
