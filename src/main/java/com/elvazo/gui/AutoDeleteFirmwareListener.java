package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the state of the settings dialog's auto-delete-old-firmware box in its setting, as "true" or "false", on both
 * select and deselect.
 */
final class AutoDeleteFirmwareListener implements ItemListener {
	private ApplicationSettingsDialog panel;

	AutoDeleteFirmwareListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		MainWindow.autoDeleteFirmwareSetting.value = Boolean.toString(ApplicationSettingsDialog.autoDeleteFirmwareBox.isSelected());
	}
}
