package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards presses on the tree header to the tab's selection inversion.
 */
final class TreeHeaderMouseHandler extends MouseAdapter {

	private GqTabPanel tab;

	TreeHeaderMouseHandler(GqTabPanel tab) {
		this.tab = tab;
	}

	/**
	 * A press with any mouse button inverts the selection.
	 */
	@Override
	public final void mousePressed(MouseEvent mouseEvent) {
		this.tab.invertSelection();
	}
}
