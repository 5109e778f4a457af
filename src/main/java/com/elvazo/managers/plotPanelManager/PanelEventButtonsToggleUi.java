package com.elvazo.managers.plotPanelManager;

import java.awt.Color;

import javax.swing.plaf.metal.MetalToggleButtonUI;

class PanelEventButtonsToggleUi extends MetalToggleButtonUI{

	private EventMarkerPanel e;

	PanelEventButtonsToggleUi(EventMarkerPanel eventMarkerPanel) {
		e = eventMarkerPanel;
	}

	@Override
	protected Color getSelectColor() {
		// Selected toggle buttons are painted light grey instead of the Metal default.
		return new Color(219,219,219);
	}

}
