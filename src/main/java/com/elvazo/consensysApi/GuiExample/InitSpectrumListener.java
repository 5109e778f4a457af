/*
 * Initializes the spectrum analyzer from the launcher's static accessor on each press; the stored
 * MainFrame is not consulted.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InitSpectrumListener implements ActionListener {
	private MainFrame owner;
	
	InitSpectrumListener(MainFrame mf) {
		owner = mf;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
        LauncherConsensysApi.getSpectrumAnalyzer().initialize();
	}

}
