/*
 * Handles the tray menu's Exit action: it takes this app's icon off the system tray, then ends the
 * JVM with status 0.
 */
package com.elvazo.systemtrayapp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Class for the use of exiting the program.
 */
final class ExitListener implements ActionListener {
	private TrayMenu trayMenu;
	
	ExitListener(TrayMenu trayMenu) {
		this.trayMenu = trayMenu;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		trayMenu.systemTray.remove(trayMenu.trayIcon);
        System.exit(0);
	}

}
