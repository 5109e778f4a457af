package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class IdentifyBasesListener implements ActionListener {
	private LauncherConsensysApi api;

	/**
	 * Create an action listener for the selected docks
	 * 
	 * @param source to access the api
	 */
	IdentifyBasesListener(LauncherConsensysApi source) {
		api = source;
	}

	/**
	 * Does nothing when no dock is selected; otherwise passes the selected dock ids to identifyDocks
	 * with the flag set.
	 */
	public final void actionPerformed(ActionEvent e) {
		List deviceList;

		if ((deviceList = api.getSelectedDockIds()).size() > 0) {
			api.identifyDocks(deviceList, true);
		}
	}
}
