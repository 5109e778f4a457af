package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ExportSelectedListener implements ActionListener {
	private LauncherConsensysApi launcher;
	
	ExportSelectedListener(LauncherConsensysApi laApi) {
		launcher = laApi;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		List selectedTrials;
		// Nothing is exported when no trials are selected. The export itself is a static call with
		// true as its second argument.
		if ((selectedTrials = launcher.getSelectedTrials()).size() > 0) {
			LauncherConsensysApi.exportTrials(selectedTrials, true);
		}
	}

}
