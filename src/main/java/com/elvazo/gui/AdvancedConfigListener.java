package com.elvazo.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the state of the settings dialog's show-advanced-configuration box in its setting, as "true" or "false", on both
 * select and deselect.
 */
final class AdvancedConfigListener implements ItemListener {
	private ApplicationSettingsDialog panel;

	AdvancedConfigListener(ApplicationSettingsDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		MainWindow.advancedConfigSetting.value = Boolean.toString(ApplicationSettingsDialog.advancedConfigBox.isSelected());
	}
}
