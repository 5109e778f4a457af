/*
 * Passes a window-closing event to the chooser's exitApplication, the same method
 * WorkspaceSaveWorker calls for any button other than OK.
 */
package com.elvazo.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ChooseWorkspaceWindowListener extends WindowAdapter {

    private DialogChooseWorkspace workspace;

    ChooseWorkspaceWindowListener(DialogChooseWorkspace workspace) {
        this.workspace = workspace;
    }

    public void windowClosing(WindowEvent e) {	
        workspace.exitApplication();
    }
}
