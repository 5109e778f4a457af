package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.settings.SettingsXml;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Background task for the workspace dialog buttons. "OK" validates and applies the workspace, and
 * any other button exits.
 */
final class WorkspaceSaveWorker extends SwingWorker{
	
	private WorkspaceOkListener listener;		
	private JButton button;
	
	WorkspaceSaveWorker(WorkspaceOkListener listener, JButton button){
		this.listener = listener;
		this.button = button;
	}
	
	protected Object doInBackground(){
	    
            // Only the exact text "OK" applies a workspace, and every other text exits.
            if (button.getText().equals("OK")) {
                
                // Creates the directory if it is missing. On failure a warning is shown and the
                // dialog stays open so another folder can be picked.
                boolean validPath = AppUtils.checkOrCreateDirectory(listener.workspace.workspaceField.getText());

                if (validPath) {

                    // Defaults must be loaded before they are written under the workspace root
                    // below.
                    listener.workspace.loadDefaultSettings(); 
                            
                    listener.workspace.workspaceField.getText();
                    
                    // Replaces the shared settings map with defaults rooted at the chosen
                    // workspace path.
                    MainWindow.settingsMap = SettingsXml.addDefaultConsensysRoot(listener.workspace.defaultSettings, 
                                    AppConstants.settingsRootName, 
                                    AppConstants.settingsFileName, 
                                    listener.workspace.workspaceField.getText());

                    AppConstants.setWorkspacePath(listener.workspace.workspaceField.getText());

                    // Directories, database, documentation and firmware are set up only when
                    // workspaceDialogShown is set.
                    if (LauncherConsensys.workspaceDialogShown) {
                        GuiUtils.ensureDirectories();
                        DialogChooseWorkspace.copyDatabase();
                        DialogChooseWorkspace.copyDocumentation();
                        DialogChooseWorkspace.installFirmware();
                    }
                    
                    // Closes only after all setup steps above have finished.
                    listener.workspace.close();
                }
                else {
                    JOptionPane.showMessageDialog(null, 
                            "Unable to create directory, please select a different directory", 
                            "Warning", 
                            JOptionPane.WARNING_MESSAGE);
                }
	    }
            else {
                listener.workspace.exitApplication();
            }
                
                return null;
	}

}
