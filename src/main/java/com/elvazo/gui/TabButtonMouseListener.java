package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the configure panel's card of the pressed tab button and highlights that button.
 */
final class TabButtonMouseListener extends MouseAdapter {
	private final PanelConfigure configure;
	private final ConfigureTab tab;

	TabButtonMouseListener(PanelConfigure configure, ConfigureTab tab) {
		this.configure = configure;
		this.tab = tab;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		configure.setCurrentTab(tab);
	}
}
