package com.elvazo.gui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class OnOffMenuListener extends MouseAdapter {
	private OnOffMenu menu = null;

	/**
	 * An adapter for menu mouse events to switch things depending on which option the operator selects
	 * @param menu the menu whose listener is notified
	 */
	OnOffMenuListener( OnOffMenu menu ) {
		this.menu = menu;
	}

	@Override
	public final void mousePressed( MouseEvent me ) {
		JMenuItem source = ( JMenuItem )me.getSource();
		String command = source.getText();
		// Presses are ignored until setListener has been called.
		if ( menu.listener != null ) {
			// Case-sensitive: "On" and "On ✓" switch on, while both "Off" texts do not contain it
			// and switch off.
			boolean isOn = command.contains( "On" );
			menu.listener.setActive( isOn );
		}
	}
}
