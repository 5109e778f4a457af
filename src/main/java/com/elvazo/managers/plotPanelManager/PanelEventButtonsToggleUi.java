/*
 * Metal toggle-button look that paints selected buttons light grey, (219, 219, 219), in place of
 * the default selection colour.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.Color;

import javax.swing.plaf.metal.MetalToggleButtonUI;

class PanelEventButtonsToggleUi extends MetalToggleButtonUI{

	private EventMarkerPanel eventMarkerPanel;

	PanelEventButtonsToggleUi(EventMarkerPanel eventMarkerPanel) {
		this.eventMarkerPanel = eventMarkerPanel;
	}

	@Override
	protected Color getSelectColor() {
		return new Color(219,219,219);
	}

}
