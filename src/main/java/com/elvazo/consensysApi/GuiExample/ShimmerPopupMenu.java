/*
 * A popup menu for the launcher's current Shimmer whose items depend on that device, with one
 * ShimmerMenuListener shared by all items.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driverUtilities.DeviceType;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class ShimmerPopupMenu extends JPopupMenu {

	final LauncherConsensysApi launcher;

	private JMenuItem item;

	public ShimmerPopupMenu(LauncherConsensysApi launcherFrame) {
		this.launcher = launcherFrame;

		ShimmerMenuListener pml = new ShimmerMenuListener(this, launcherFrame);

		// An undocked device gets an empty menu.
		if (launcherFrame.shimmerDevice.isDocked()) {

			item = new JMenuItem("Configure Shimmer");
			this.add(item);
			item.addActionListener(pml);

			// Identify Slot and Reset Shimmer are left out for a BASICDOCK device.
			if (launcherFrame.shimmerDevice.deviceType != DeviceType.BASICDOCK) {
				item = new JMenuItem("Identify Slot");
				this.add(item);
				item.addActionListener(pml);

				item = new JMenuItem("Reset Shimmer");
				this.add(item);
				item.addActionListener(pml);
			}

			// Open SD Card is added only for hardware versions 2, 3 and 5.
			if (launcherFrame.shimmerDevice.versionInfo.hardwareVersion == 3
					|| launcherFrame.shimmerDevice.versionInfo.hardwareVersion == 2
					|| launcherFrame.shimmerDevice.versionInfo.hardwareVersion == 5) {
				item = new JMenuItem("Open SD Card");
				this.add(item);
				item.addActionListener(pml);
			}

		}

	}
}
