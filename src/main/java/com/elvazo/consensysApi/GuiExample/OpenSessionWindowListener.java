package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that opens the session window through the launcher's static method.
 */
final class OpenSessionWindowListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    OpenSessionWindowListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        LauncherConsensysApi.openSessionWindow();
    }
}
