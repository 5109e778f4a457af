package com.elvazo.systemtrayapp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Class for the use of refreshing the tray's popup menu with the devices that are currently detected.
 */
final class RefreshListener implements ActionListener {
	private TrayMenu trayMenu;
	
	RefreshListener(TrayMenu trayMenu) {
		this.trayMenu = trayMenu;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Old device menus are removed first because updateDeviceMenus only inserts.
		trayMenu.removeComMenus();
		trayMenu.updateDeviceMenus(trayMenu.owner.getFilteredDevices());
	}

}
