/*
 * Action listener with a no-op handler. It keeps the settings dialog reference but does nothing on
 * any action.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IdleActionListenerW
		implements ActionListener {
	private ApplicationSettingsDialog panel;

	IdleActionListenerW(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
	}
}
