/*
 * Handles a context-menu press by calling the panel's collapseAll method, the action behind the
 * Hide Advanced All item.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HideAdvancedAllListener extends MouseAdapter {

	private HeaderMouseHandler parentMenu;

	HideAdvancedAllListener(HeaderMouseHandler parentMenu) {

		this.parentMenu = parentMenu;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		this.parentMenu.tab.collapseAll();
	}
}
