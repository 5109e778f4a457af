/*
 * Starts a channel scan on the launcher's spectrum analyzer, passing 5000 and the analyzer's own
 * scan channel list, on each press.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScanChannelsListener implements ActionListener {
	private MainFrame owner;
	
	ScanChannelsListener(MainFrame mf) {
		owner = mf;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
        LauncherConsensysApi.getSpectrumAnalyzer().scanChannels(5000, LauncherConsensysApi.getSpectrumAnalyzer().getScanChannels());
	}

}
