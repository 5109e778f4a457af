/*
 * Handles a context-menu press by collapsing all hardware table rows, reaching the table through
 * the header handler's panel field.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CollapseAllListener extends MouseAdapter {

	private HeaderMouseHandler parentMenu;

	CollapseAllListener(HeaderMouseHandler parentMenu) {

		this.parentMenu = parentMenu;
	}


	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		this.parentMenu.tab.hardwareTable.collapseAll(true);
	}
}
