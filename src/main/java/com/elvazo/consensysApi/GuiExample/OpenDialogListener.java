/*
 * Builds a fresh AlgoManagerFrame on every click, stores it in the launcher and shows it; any
 * earlier frame is not touched here.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    OpenDialogListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.launcher.algoManagerFrame = new AlgoManagerFrame(this.launcher);
        this.launcher.algoManagerFrame.setVisible(true);
    }
}
