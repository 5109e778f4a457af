/*
 * Asks for OK/Cancel confirmation, then passes the panel's selected device and its shimmerDevices
 * list to DeviceRegistry.syncBoardSettings.
 */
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
		// Settings are copied only when the answer is OK.
		if ((choice = JOptionPane.showConfirmDialog(null, "Are you sure you want to copy this Shimmer's settings to the other Shimmers?", "Copy Settings?", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)) == JOptionPane.OK_OPTION) {
			DeviceRegistry.syncBoardSettings(this.configure.selectedDevice, this.configure.shimmerDevices);
		}
	}
}
