package com.elvazo.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key filters for the text field
 * 
 *
 */
final class ForbiddenKeyFilter extends KeyAdapter {

	/**
	 * Reference to the configuration panel
	 */
	private PanelConfigure panel;
	
	/**
	 * Constructor for the listener
	 * 
	 * @param panel
	 * 			Reference to the configuration panel
	 */
	ForbiddenKeyFilter(PanelConfigure panel) {
		this.panel = panel;
	}
	
	/**
	 * Event handler for restricted text fields
	 */
	@Override
	public final void keyTyped(KeyEvent e) {
		char character = e.getKeyChar();

		// Consuming the event in keyTyped stops 'm', '-' and '+' being typed; pasted text does not
		// pass through this listener.
		if (character == 'm' || character == '-' || character == '+') {
			e.consume();
		}
	}

}
