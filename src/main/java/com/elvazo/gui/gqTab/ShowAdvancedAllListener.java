/*
 * Handles a context-menu press by calling the panel's expandAll method, the action behind the Show
 * Advanced All item.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ShowAdvancedAllListener extends MouseAdapter {

	private HeaderMouseHandler parentMenu;

	ShowAdvancedAllListener(HeaderMouseHandler parentMenu) {

		this.parentMenu = parentMenu;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		this.parentMenu.tab.expandAll();
	}
}
