package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionListener implements ActionListener {
	private PanelConfigure configure;

	PanelActionListener(PanelConfigure panelConfigure) {
		this.configure = panelConfigure;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// Every action event writes the configuration, and the event itself is ignored.
		this.configure.writeConfiguration();
	}
}
