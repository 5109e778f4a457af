/*
 * Loads the startup settings and starts the launch tasks on a background thread, then shows the
 * main window from done() on the event thread.
 */
package com.elvazo.gui;

import javax.swing.SwingWorker;

final class StartupWorker extends SwingWorker {
	private MainWindow mainPanel;
	
	StartupWorker(MainWindow mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	@Override
	protected final Object doInBackground() {
		//loads the startup settings
		mainPanel.loadSettings(mainPanel.startupSettings);
		//starts tasks upon launch
		MainWindow.startTasks();
	
		return null;
	}
	
	@Override
	protected final void done() {
		// done() also runs when doInBackground throws, so the window is shown even if loading or
		// the tasks fail.
		MainWindow.mainWindow.setVisible(true);
		if (LauncherConsensys.workspaceDialogShown) {
			boolean validLicense = mainPanel.startupReady;
		}
	}
}
