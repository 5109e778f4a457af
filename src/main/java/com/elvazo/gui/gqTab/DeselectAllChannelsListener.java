package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * "Deselect All" of the channel menu of the aggregate panel: every channel box is unticked.
 */
final class DeselectAllChannelsListener extends MouseAdapter {

	private final AggregatePanel panel;

	DeselectAllChannelsListener(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		panel.setAllChannelsSelected(false);
		panel.updateAggregateButton();
	}
}
