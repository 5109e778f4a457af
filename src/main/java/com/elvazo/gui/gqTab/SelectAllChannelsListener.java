package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * "Select All" of the channel menu of the aggregate panel: every channel box is ticked.
 */
final class SelectAllChannelsListener extends MouseAdapter {

	private final AggregatePanel panel;

	SelectAllChannelsListener(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.setAllChannelsSelected(true);
		panel.updateAggregateButton();
	}
}
