package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class CheckBoxListener implements ActionListener {
	private String key;
	private PanelConfigure configure;

	CheckBoxListener(PanelConfigure panel, String key) {
		this.configure = panel;
		this.key = key;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		JCheckBox checkBox = (JCheckBox)event.getSource();
		// Stores the box's state under this key on the selected device, then refreshes
		// the ECG/EMG panel from that device.
		this.configure.selectedDevice.setConfigValue(this.key, checkBox.isSelected());
		this.configure.refreshEcgEmgPanel();
	}
}
