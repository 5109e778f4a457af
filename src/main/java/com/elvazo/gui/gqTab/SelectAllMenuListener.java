package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * "Select All" of the selection menu: every channel is ticked and shown.
 */
final class SelectAllMenuListener extends MouseAdapter {

	private final GqTabPanel owner;

	SelectAllMenuListener(GqTabPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		owner.setAllSelected(true);
		owner.refreshControls();
	}
}
