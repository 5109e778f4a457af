package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ResetBasesListener implements ActionListener {
	private LauncherConsensysApi launcher;
	
	ResetBasesListener(LauncherConsensysApi laApi) {
		launcher = laApi;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		List dockIds;
		// Nothing is done when no dock is selected; the selected docks are reset, waiting until
		// they are done ("Reset Bases (Synced)").
		if ((dockIds = launcher.getSelectedDockIds()).size() > 0) {
			launcher.resetDocks(dockIds, true);
		}
	}

}
