/*
 * Builds a standalone frame that holds only the bytes configuration panel for an Ieee802154Device
 * created with fixed version info. The frame is 1100 by 730, and closing it ends the process.
 */
package com.elvazo.exgConfig.example;

import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.VersionInfo;

import javax.swing.JFrame;

final class BytesDemoLauncher implements Runnable {
	public final void run() {
		VersionInfo r = new VersionInfo(57, 9, 0, 1, 0);
		Ieee802154Device device = new Ieee802154Device(r);
		PanelExGConfigBytes bytesConfigPanel = new PanelExGConfigBytes(device);
		JFrame frame;
		(frame = new JFrame()).getContentPane().add(bytesConfigPanel);
		frame.setSize(1100, 730);
		frame.setVisible(true);
		frame.addWindowListener(new BytesWindowCloser(this));
	}
}
