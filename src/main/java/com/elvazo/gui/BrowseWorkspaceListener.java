/*
 * Lets the user pick a parent folder and sets the workspace of the DialogChooseWorkspace it was
 * built with to a "Shimmer_Workspace" subfolder of it; cancelling changes nothing.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

final class BrowseWorkspaceListener implements ActionListener {

    private DialogChooseWorkspace workspace;

    BrowseWorkspaceListener(DialogChooseWorkspace workspace) {
        this.workspace = workspace;
    }

    public void actionPerformed(ActionEvent ae) {

        LookAndFeel previousLF = UIManager.getLookAndFeel();

        try {
            // The system look and feel must be set before the chooser is constructed, because a
            // Swing component takes on its look when it is created; the previous look is restored
            // afterwards.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(new java.io.File(AppConstants.defaultDirectory));
            fileChooser.setDialogTitle("Select a destination folder");
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(false);

            if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                // Selecting C:\Data, for example, gives C:\Data followed by the file separator and
                // Shimmer_Workspace.
                File user = new File(fileChooser.
                        getSelectedFile().
                        getAbsolutePath() + 
                        AppConstants.fileSeparator + 
                        "Shimmer_Workspace");
                workspace.setWorkspaceDirectory(user);
            }
            UIManager.setLookAndFeel(previousLF);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
