/*
 * Opens the configuration panel on its own. It creates one basic device from DeviceRegistry at a
 * sampling rate of 2048.0 and loads it into a PanelConfigure set to MANAGE_DATA. The panel is
 * shown in a 1200x800 frame, and closing that frame exits the process.
 */
package com.elvazo.gui;

import com.elvazo.driver.Device;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.devices2.DeviceRegistry;

import java.util.Arrays;

import javax.swing.JFrame;

final class LauncherRunnable implements Runnable {
	@Override
	public final void run() {
		PanelConfigure configuration = new PanelConfigure();
		ShimmerDevice shimmer2 = DeviceRegistry.createBasicShimmer();
		shimmer2.setSamplingRate(2048.0);
		configuration.setOperation(ConfigOperation.MANAGE_DATA, 12, Arrays.asList(new Device[]{shimmer2}));
		JFrame frame = new JFrame();
		frame.getContentPane().add(configuration);
		frame.setSize(1200, 800);
		frame.setVisible(true);
		frame.addWindowListener(new ConfigureExitOnCloseListener(this));
	}
}
