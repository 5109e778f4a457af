package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button action that calls download on the shared data fetcher.
 */
final class DownloadActionListener implements ActionListener {
	private InfoPanel panel;
	
	DownloadActionListener(InfoPanel p) {
		this.panel = p;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		MainWindow.getDataFetcher().download();
	}
	
}
