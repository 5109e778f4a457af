/*
 * Action handler that sets the settings dialog's shared static isBusy flag to true. Nothing in
 * this class ever sets it back to false.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetChangedFlagListenerQ implements ActionListener {
	private ApplicationSettingsDialog panel;

	SetChangedFlagListenerQ(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		ApplicationSettingsDialog.isBusy = true;
	}
}
