/*
 * Action listener whose handler returns at once, so attaching it makes an action produce no
 * effect.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	NoOpActionListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Intentionally does nothing
		return; 
	}

}
