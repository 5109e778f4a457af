/*
 * Consumes typed 'm', '-' and '+' characters, so the component this listener is attached to never
 * receives them.
 */
package com.elvazo.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyFilterListener extends KeyAdapter {
	private PanelConfigure configure;

	KeyFilterListener(PanelConfigure panel) {
		this.configure = panel;
	}

	@Override
	public final void keyTyped(KeyEvent keyEvent) {
		char key;
		if ((key = keyEvent.getKeyChar()) == 'm' || key == '-' || key == '+') {
			keyEvent.consume();
		}
	}
}
