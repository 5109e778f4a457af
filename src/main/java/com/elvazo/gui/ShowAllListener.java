package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * "Show all" label of the event marker dialog: brings the selected trial's hidden (low priority)
 * events into its rows, updates the hidden count shown and redraws the rows.
 */
final class ShowAllListener extends MouseAdapter {
	private final EventMarkerDialog owner;

	ShowAllListener(EventMarkerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		owner.copyMissingMarkers();
		owner.hiddenLabel.setText("Hidden Number: " + owner.hiddenCounts.get(owner.getSelectedTrial()));
		owner.rebuildRows();
	}
}
