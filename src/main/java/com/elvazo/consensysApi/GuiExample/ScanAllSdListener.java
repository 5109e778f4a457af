package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScanAllSdListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    ScanAllSdListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Delegates to the launcher's scan of all SD cards. The event itself is not used.
        this.launcher.scanAllSdCards();
    }
}
