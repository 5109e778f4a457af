package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetOptionsListener implements ActionListener {
	private LauncherConsensysApi api;

	/**
	 * Create an action listener to reset the automated operations checkboxes and
	 * Automation options
	 * 
	 * @param source to access the api
	 */
	ResetOptionsListener(LauncherConsensysApi source) {
		api = source;
	}

	public final void actionPerformed(ActionEvent e) {
		// Resets first, then copies the manager's resulting flags into both boxes so the GUI
		// matches it.
		api.resetAutomationOptions();
		api.basicDockAutoRead.setSelected(LauncherConsensysApi.dockManager.automatedOperationsEnabled);
		api.smartDockAutoRead.setSelected(LauncherConsensysApi.dockManager.autoReadEnabled);
	}
}
