/*
 * Mirrors the LSL checkbox into two places on each state change: as a "true" or "false" string in
 * the main window's setting, and as a boolean in AppConstants.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxSettingListener implements ItemListener {

	private ApplicationSettingsDialog owner;
	
	CheckboxSettingListener(ApplicationSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent item) {
		MainWindow.lslEnabledSetting.value = Boolean.toString(ApplicationSettingsDialog.lslEnabledBox.isSelected());
		AppConstants.setLslEnabled(ApplicationSettingsDialog.lslEnabledBox.isSelected());
	}

}
