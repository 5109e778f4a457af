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
		// Reset runs before refresh. Any exception from either is printed, and the click then
		// ends.
		try {
			MainWindow.getDataManager().reset();
			MainWindow.getDataFetcher().refresh();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
