package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowPanelListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    ShowPanelListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Shows the manager's panel first, then makes the SPAN frame (mainWindow) visible.
        LauncherConsensysApi.spanManager.showPanel();
        this.launcher.mainWindow.setVisible(true);
    }
}
