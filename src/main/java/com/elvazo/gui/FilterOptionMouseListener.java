package com.elvazo.gui;

import com.elvazo.consensys.common.FilterEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A press on a filter's option panel (named after the filter's key) chooses the filter, or drops
 * it when it was chosen; the options and the output signals are then shown again.
 */
final class FilterOptionMouseListener extends MouseAdapter {
	private final SignalProcessingConfigPanel panel;

	FilterOptionMouseListener(SignalProcessingConfigPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		FilterEntry filter = (FilterEntry) panel.filters.get(((JPanel) e.getSource()).getName());
		if (filter != null && filter.enabled) {
			filter.checked = !filter.checked;
			panel.refreshOptions(Boolean.FALSE);
			panel.refreshSignalsOut();
		}
	}
}
