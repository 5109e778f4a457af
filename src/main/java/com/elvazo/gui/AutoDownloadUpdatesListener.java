package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the state of the settings dialog's auto-download-updates box in its setting, as "true" or "false", on both
 * select and deselect.
 */
final class AutoDownloadUpdatesListener implements ItemListener {
	private ApplicationSettingsDialog panel;

	AutoDownloadUpdatesListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		MainWindow.autoDownloadUpdatesSetting.value = Boolean.toString(ApplicationSettingsDialog.autoDownloadUpdatesBox.isSelected());
	}
}
