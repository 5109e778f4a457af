/*
 * On press, refreshes the main window's device list and then tells the live data panel that its
 * data changed. On hover and exit, it swaps the refresh button between the orange and grey icons
 * from the shared map.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

final class RefreshButtonListener extends MouseAdapter {
	private LiveDataPanel gui;

	RefreshButtonListener(LiveDataPanel gui) {
		this.gui = gui;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		MainWindow.refreshDevices();
		gui.notifyDataChanged();
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		gui.refreshButton.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.REFRESH_DEVICES_ORANGE));
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		gui.refreshButton.setIcon((Icon) LiveDataPanel.plotIcons.get(IconKey.REFRESH_DEVICES_GREY));
	}
}
