package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ImportSelectedListener implements ActionListener {
	private LauncherConsensysApi launcher;
	
	ImportSelectedListener(LauncherConsensysApi laApi) {
		launcher = laApi;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		List selectedTrials;
		// Nothing is imported when no trials are selected. The import itself is a static call with
		// true as its second argument.
		if ((selectedTrials = launcher.getSelectedTrials()).size() > 0) {
			LauncherConsensysApi.importTrials(selectedTrials, true);
		}
	}

}
