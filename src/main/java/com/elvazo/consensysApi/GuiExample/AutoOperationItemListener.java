package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AutoOperationItemListener implements ItemListener {
	private LauncherConsensysApi api;

	/**
	 * Create the item listener for the automated operations check box
	 * 
	 * @param api to access the api
	 */
	AutoOperationItemListener(LauncherConsensysApi api) {
		this.api = api;
	}

	/**
	 * Reads the box itself rather than the event, so the manager gets the box's current state.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (api.basicDockAutoRead.isSelected()) {
			LauncherConsensysApi.dockManager.setBasicDockAutoRead(true);
		} else {
			LauncherConsensysApi.dockManager.setBasicDockAutoRead(false);
		}
	}
}
