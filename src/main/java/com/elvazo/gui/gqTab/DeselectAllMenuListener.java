package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * "Deselect All" of the selection menu: every channel is unticked and hidden.
 */
final class DeselectAllMenuListener extends MouseAdapter {

	private final GqTabPanel owner;

	DeselectAllMenuListener(GqTabPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		owner.setAllSelected(false);
		owner.refreshControls();
	}
}
