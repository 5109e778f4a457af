package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A right click on the event marker list of the aggregate panel opens its select/deselect menu.
 */
final class EventMarkerMenuListener extends MouseAdapter {

	private final AggregatePanel panel;

	EventMarkerMenuListener(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			panel.showEventMarkerMenu(e);
		}
	}
}
