/*
 * Ends the process with status 1 when the watched window starts closing; the stored launcher is
 * not read.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter {

    private ChooseWorkspaceLauncher launcher;

    ExitOnCloseListener(ChooseWorkspaceLauncher launcher) {
        this.launcher = launcher;
    }

    public void windowClosing(WindowEvent e) {

        System.exit(1);

    }
}
