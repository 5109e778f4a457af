/*
 * Listener for the Initialize Base Station button whose handler does nothing with the event.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InitBaseListener implements ActionListener {
	private MainFrame owner;
	
	InitBaseListener(MainFrame mf) {
		owner = mf;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
	}

}
