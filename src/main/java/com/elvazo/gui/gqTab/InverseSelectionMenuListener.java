package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards presses on the "Inverse Selection" menu item to the tab's selection inversion.
 */
final class InverseSelectionMenuListener extends MouseAdapter {

	private GqTabPanel tab;

	InverseSelectionMenuListener(GqTabPanel tab) {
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
