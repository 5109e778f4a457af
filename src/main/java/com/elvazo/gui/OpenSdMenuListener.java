package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * "Open SD" of a slot's menu on the setup card: opens the SD card of the device in the slot, as
 * its dock shows it at the dock's drive, in the file browser, as the dock card's
 * {@link OpenSdListener} does. The name of the menu is the slot's key.
 */
final class OpenSdMenuListener extends MouseAdapter {
	private final DeviceManagerPanel panel;

	OpenSdMenuListener(DeviceManagerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		JMenuItem item = (JMenuItem) event.getSource();
		OpenSdListener.openSd((ShimmerDevice) panel.parent.getDeviceMap().get(item.getParent().getName()));
	}
}
