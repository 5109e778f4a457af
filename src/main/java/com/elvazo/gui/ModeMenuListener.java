/*
 * When a mode menu item is pressed, the panel applies that item as a component change, then
 * syncModeLabel shows "Mode: " followed by the item's component name.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class ModeMenuListener extends MouseAdapter {
	private PanelConfigure configure;

	ModeMenuListener(PanelConfigure panel) {
		this.configure = panel;
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		JMenuItem menuItem = (JMenuItem)mouseEvent.getSource();
		this.configure.applyComponentChange(menuItem);
		this.configure.syncModeLabel.setText("Mode: " + menuItem.getName());
	}
}
