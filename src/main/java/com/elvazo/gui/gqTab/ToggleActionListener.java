package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleActionListener implements ActionListener {

	/**
	 * reference for affected panel
	 */
	private AggregatePanel target;

	ToggleActionListener(AggregatePanel target) {
		this.target = target;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// toggle channel aggregation
		AggregatePanel.aggregateAllChannels = !AggregatePanel.aggregateAllChannels;
		// when aggregation is now on and the target has multiple markers
		if (AggregatePanel.aggregateAllChannels && target.hasMultipleMarkers()) {
			// deselect all markers, then find the selected rows
			target.setAllMarkersSelected(false);
			// This runs only when aggregation has just been turned on.
			target.findSelectedRows();
		}
	}

}
