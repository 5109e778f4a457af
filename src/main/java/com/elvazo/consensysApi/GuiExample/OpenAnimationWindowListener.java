package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that opens the animation window through the launcher's static method.
 */
final class OpenAnimationWindowListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    OpenAnimationWindowListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        LauncherConsensysApi.openAnimationWindow();
    }
}
