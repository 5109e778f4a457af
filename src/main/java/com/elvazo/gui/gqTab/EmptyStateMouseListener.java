package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A right click on the channel list of the plot manager opens the selection menu, once there are
 * channels to select.
 */
final class EmptyStateMouseListener extends MouseAdapter {

	private final GqTabPanel owner;

	EmptyStateMouseListener(GqTabPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e) && !owner.channelsBySignal.isEmpty()) {
			owner.showSelectMenu(e);
		}
	}
}
