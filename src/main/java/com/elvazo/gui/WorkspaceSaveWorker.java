/*
 * Carries out the workspace chooser's button press away from the event thread. For OK it checks or
 * creates the typed folder, builds default settings rooted there for MainWindow and records the
 * path. When LauncherConsensys.workspaceDialogShown is set, it then runs the folder, database,
 * documentation and firmware setup before closing the chooser; if the folder is unusable it shows
 * a warning instead. Any other button text exits the application. Swing work is queued with
 * invokeLater rather than done on the worker thread.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.settings.SettingsXml;

import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

final class WorkspaceSaveWorker extends SwingWorker{
	
	private WorkspaceOkListener listener;		
	private JButton button;
	/** The button's text and the chosen folder, read on the event thread when the button is pressed. */
	private final String buttonText;
	private final String workspacePath;
	
	WorkspaceSaveWorker(WorkspaceOkListener listener, JButton button){
		this.listener = listener;
		this.button = button;
		buttonText = button.getText();
		workspacePath = listener.workspace.workspaceField.getText();
	}
	
	protected Object doInBackground(){
	    
            // The comparison is exact, so any text other than "OK" takes the exit branch.
            if (buttonText.equals("OK")) {
                
                boolean validPath = AppUtils.checkOrCreateDirectory(workspacePath);

                if (validPath) {

                    // Defaults must be loaded first, because the next statement reads
                    // listener.workspace.defaultSettings.
                    listener.workspace.loadDefaultSettings(); 
                    
                    // Replaces the shared settings map, on the event thread, with defaults
                    // rooted at the chosen workspace path.
                    LinkedHashMap settings = SettingsXml.addDefaultConsensysRoot(listener.workspace.defaultSettings, 
                                    AppConstants.settingsRootName, 
                                    AppConstants.settingsFileName, 
                                    workspacePath);
                    SwingUtilities.invokeLater(() -> MainWindow.settingsMap = settings);

                    AppConstants.setWorkspacePath(workspacePath);

                    // Without this flag the settings and path are still set, but no directories,
                    // database, documentation or firmware are installed.
                    if (LauncherConsensys.workspaceDialogShown) {
                        GuiUtils.ensureDirectories();
                        DialogChooseWorkspace.copyDatabase();
                        DialogChooseWorkspace.copyDocumentation();
                        DialogChooseWorkspace.installFirmware();
                    }
                    
                    // Closes, on the event thread, only after all setup steps above have finished.
                    SwingUtilities.invokeLater(listener.workspace::close);
                }
                else {
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, 
                            "Unable to create directory, please select a different directory", 
                            "Warning", 
                            JOptionPane.WARNING_MESSAGE));
                }
	    }
            else {
                SwingUtilities.invokeLater(listener.workspace::exitApplication);
            }
                
                return null;
	}

}
