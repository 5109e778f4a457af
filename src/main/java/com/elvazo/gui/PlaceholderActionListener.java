/*
 * Action listener with an empty handler, so events routed to it change nothing in the settings
 * dialog or elsewhere.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlaceholderActionListener implements ActionListener {

	private ApplicationSettingsDialog owner;
	
	PlaceholderActionListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Intentionally does nothing
	}

}
