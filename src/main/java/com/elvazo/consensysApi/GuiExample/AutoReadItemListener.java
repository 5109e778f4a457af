package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AutoReadItemListener implements ItemListener {
	private LauncherConsensysApi api;

	/**
	 * Create the item listener that applies the check box state to the docks
	 * 
	 * @param api to access the api
	 */
	AutoReadItemListener(LauncherConsensysApi api) {
		this.api = api;
	}

	public final void itemStateChanged(ItemEvent e) {
		// Applies the box state to every dock known to the manager, not only the selected ones.
		if (api.smartDockAutoRead.isSelected()) {
			api.setAutoReadEnabled(LauncherConsensysApi.dockManager.getDockIds(), true);
		} else {
			api.setAutoReadEnabled(LauncherConsensysApi.dockManager.getDockIds(), false);
		}
	}
}
