/*
 * Any item change on the component it watches, select and deselect alike, makes the settings
 * dialog's owner window reload its settings.
 */
package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ReloadItemListener
		implements ItemListener {
	private ApplicationSettingsDialog panel;

	ReloadItemListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		this.panel.ownerWindow.reloadSettings();
	}
}
