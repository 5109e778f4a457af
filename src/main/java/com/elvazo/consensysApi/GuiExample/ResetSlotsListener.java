package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ResetSlotsListener implements ActionListener {
	private LauncherConsensysApi api;

	/**
	 * Create an action listener for start
	 * 
	 * @param api to access the api
	 */
	ResetSlotsListener(LauncherConsensysApi api) {
		this.api = api;
	}

	public final void actionPerformed(ActionEvent e) {
		List devices;
		// Does nothing when no dock is selected; otherwise resets the slots of every selected
		// dock with the flag set.
		if ((devices = api.getSelectedDockIds()).size() > 0) {
			api.resetSlots(devices, true);
		}
	}
}
