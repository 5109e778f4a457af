package com.elvazo.managers.plotPanelManager;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Makes the marker chosen in the panel's combo the one that new events carry, and shows its
 * colour in the swatch (none when the marker has no colour).
 */
final class MarkerComboListener implements ItemListener {

	private EventMarkerPanel panel;

	MarkerComboListener(EventMarkerPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		String key = ((ComboItem) event.getItem()).getKey();
		panel.selectedKey = key;
		Color color = null;
		if (panel.markerDetails != null && panel.markerDetails.containsKey(key)) {
			color = ((NamedColor) panel.markerDetails.get(key)).getColor();
		}
		panel.colorSwatch.setBackground(color);
		panel.colorSwatch.repaint();
	}
}
