package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button action that downloads and installs the updates found (not ignored) by the update check.
 */
final class DownloadActionListener implements ActionListener {
	private InfoPanel panel;
	
	DownloadActionListener(InfoPanel p) {
		this.panel = p;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		MainWindow.getInstance().openUpdateLink(Boolean.TRUE);
	}
	
}
