/*
 * On a mouse press in the marker table, refreshes the instance table when a row is selected.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EventMarkerTableMouseListener extends MouseAdapter {

	private EventMarkerSelectionDialog owner;

	/**
	 * Creates a new MouseListener instance.
	 * 
	 * @param owner
	 *            the owner
	 */
	EventMarkerTableMouseListener(final EventMarkerSelectionDialog owner) {
		this.owner = owner;
	}

	@Override
    public final void mousePressed(final MouseEvent arg0) {
		// getSelectedRow is -1 when no row is selected, and then nothing is refreshed.
		if (owner.markerTable.getSelectedRow() >= 0) {
			
			owner.refreshInstances();

		}
	}
}
