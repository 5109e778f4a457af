/*
 * Builds a FileImportFrame from the static dock and import managers and stores it in
 * launcher.listWindow; nothing here makes it visible.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFileImportListener
implements ActionListener {
    private LauncherConsensysApi launcher;

    OpenFileImportListener(LauncherConsensysApi launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.launcher.listWindow = new FileImportFrame(LauncherConsensysApi.dockManager, LauncherConsensysApi.importManager);
    }
}
