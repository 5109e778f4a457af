/*
 * Opens the configuration progress dialog. It starts progress for the panel's pending devices
 * under a fixed title, passing the display settings and the shared ascending flag, then shows the
 * dialog.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.gui.ProgressDialogType;

final class ShowConfigDialogTask implements Runnable {

	private GqHardwarePanel tab;

	ShowConfigDialogTask(GqHardwarePanel tab) {
		this.tab = tab;
	}


	@Override
	public final void run() {

		this.tab.mainWindow.progressDialog.startProgress(
				ProgressDialogType.CONFIGURATION,
				this.tab.pendingDevices,
				"Group Quantification",
				Boolean.TRUE,
				this.tab.displaySettings.getSettings(),
				Boolean.valueOf(GqHardwarePanel.ascending),
				null);
		this.tab.mainWindow.progressDialog.setVisible(true);
	}
}
