package com.elvazo.gui;

import com.elvazo.managers.devices2.DeviceRegistry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class CopySettingsListener implements ActionListener {
	private PanelConfigure configure;

	CopySettingsListener(PanelConfigure panelConfigure) {
		this.configure = panelConfigure;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		int choice;
		// Options 2 and 3 are OK_CANCEL_OPTION and QUESTION_MESSAGE. Settings are copied only when
		// the result is 0, OK.
		if ((choice = JOptionPane.showConfirmDialog(null, "Are you sure you want to copy this Shimmer's settings to the other Shimmers?", "Copy Settings?", 2, 3)) == 0) {
			DeviceRegistry.syncBoardSettings(this.configure.selectedDevice, this.configure.shimmerDevices);
		}
	}
}
