/*
 * Runs the Shimmer popup menu's commands against the launcher's current shimmerDevice, chosen by
 * the clicked item's text.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class ShimmerMenuListener implements ActionListener {
	private ShimmerPopupMenu shimmerMenu = null;
	private LauncherConsensysApi launcher = null;

	ShimmerMenuListener(ShimmerPopupMenu menu,
			LauncherConsensysApi launcherFrame) {
		this.launcher = launcherFrame;
		this.shimmerMenu = menu;
	}

	public void actionPerformed(ActionEvent e) {
		// Opens the dock configuration dialog for this one device. The list is set before the
		// dialog is shown, and a dialog that is already visible just receives the new list.
		if (e.getActionCommand().equals("Configure Shimmer")) {

			List<ShimmerDevice> shimmerDevices = new ArrayList<ShimmerDevice>();
			shimmerDevices.add(shimmerMenu.launcher.shimmerDevice);
			shimmerMenu.launcher.dockConfigDialog.setDevices(shimmerDevices);

			if (!shimmerMenu.launcher.dockConfigDialog.isVisible()) {
				shimmerMenu.launcher.dockConfigDialog
						.setVisible(true);
			}
		}
		// Identify
		else if (e.getActionCommand().equals("Identify Slot")) {
			// The identify, reset and SD-card commands address the launcher's device by its
			// uniqueId.
			shimmerMenu.launcher
					.identifySlot(shimmerMenu.launcher.shimmerDevice.uniqueId);

		}
		// Reset Shimmer
		else if (e.getActionCommand().equals("Reset Shimmer")) {
			shimmerMenu.launcher
					.resetShimmer(shimmerMenu.launcher.shimmerDevice.uniqueId);

		}
		// Open SD Card
		else if (e.getActionCommand().equals("Open SD Card")) {
			shimmerMenu.launcher
					.openSdCard(shimmerMenu.launcher.shimmerDevice.uniqueId);

		}
	}

}
