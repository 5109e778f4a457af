/*
 * Listener for the Start Listening button whose handler does nothing with the event.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartListeningListener implements ActionListener {
	private MainFrame owner;
	
	StartListeningListener(MainFrame mf) {
		owner = mf;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
	}
	
}
