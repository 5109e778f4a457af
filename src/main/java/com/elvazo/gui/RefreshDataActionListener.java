package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshDataActionListener implements ActionListener {
	private InfoPanel panel;
	
	RefreshDataActionListener(InfoPanel p) {
		this.panel = p;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The current update check is ended before a new one starts. Any exception from either is printed, and the click then
		// ends.
		try {
			MainWindow.updateManager.finishCheck();
			MainWindow.updateManager.checkForUpdates(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
