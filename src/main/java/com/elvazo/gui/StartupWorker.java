package com.elvazo.gui;

import javax.swing.SwingWorker;

final class StartupWorker extends SwingWorker {
	private MainFrame2 mainPanel;
	
	StartupWorker(MainFrame2 mainPanel) {
		this.mainPanel = mainPanel;
	}
	
	/**
	 * Settings load before startTasks runs, so tasks start with the loaded settings.
	 */
	@Override
	protected final Object doInBackground() {
		//loads the startup settings
		mainPanel.loadSettings(mainPanel.startupSettings);
		//starts tasks upon launch
		MainFrame2.startTasks();
	
		return null;
	}
	
	@Override
	protected final void done() {
		// done() runs on the event thread after the background work, so the window appears only
		// once startup finishes.
		MainFrame2.mainWindow.setVisible(true);
		if (LauncherConsensys.workspaceDialogShown) {
			boolean validLicense = mainPanel.startupReady;
		}
	}
}
