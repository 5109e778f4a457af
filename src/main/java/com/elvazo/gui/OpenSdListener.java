package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.serial.AbstractDockThread;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * "Open SD" of a slot's menu on the dock card: opens the SD card of the device in the slot, as its dock shows it
 * at the dock's drive, in the file browser. The name of the menu is the slot's key.
 */
final class OpenSdListener extends MouseAdapter {
	private final DockCardPanel panel;

	OpenSdListener(DockCardPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JMenuItem item = (JMenuItem) event.getSource();
		openSd((ShimmerDevice) panel.dockManager.getSlotDeviceMap().get(item.getParent().getName()));
	}

	/**
	 * Opens the SD card of the given device (none: nothing happens) in the file browser, or tells
	 * that its dock does not show it as a drive. The setup card's slot menu opens it too.
	 */
	static void openSd(ShimmerDevice device) {
		if (device == null) {
			return;
		}
		AbstractDockThread dock = MainWindow.getDockManager().getDock(device.dockId);
		File drive = dock == null || dock.drivePath.isEmpty() ? null : new File(dock.drivePath);
		if (drive == null || !drive.exists()) {
			JOptionPane.showMessageDialog(null, "The SD card of the Shimmer in " + device.location + " is not available as a drive.",
					"Open SD", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		try {
			Desktop.getDesktop().open(drive);
		} catch (IOException e) {
			MainWindow.log.log("Unable to open " + drive + ": " + e.getMessage());
		}
	}
}
