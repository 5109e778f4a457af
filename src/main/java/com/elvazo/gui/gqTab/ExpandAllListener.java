/*
 * Handles a context-menu press by expanding the hardware table's default rows, reaching the table
 * through the header handler's panel field.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ExpandAllListener extends MouseAdapter {

	private HeaderMouseHandler parentMenu;

	ExpandAllListener(HeaderMouseHandler parentMenu) {

		this.parentMenu = parentMenu;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		this.parentMenu.tab.hardwareTable.expandDefaultRows();
	}
}
