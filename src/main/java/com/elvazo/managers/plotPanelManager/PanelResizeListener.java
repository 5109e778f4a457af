/*
 * Keeps a PlotPanel's layout in step with its component's size: each resize event calls
 * relayoutPanels, and show, move and hide events do nothing.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class PanelResizeListener implements ComponentListener{

	private PlotPanel plotPanel;

	PanelResizeListener(PlotPanel plotPanel) {
		this.plotPanel = plotPanel;
	}

	@Override
	public final void componentShown(ComponentEvent e) {
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		plotPanel.relayoutPanels();
	}

	@Override
	public final void componentMoved(ComponentEvent e) {
	}

	@Override
	public final void componentHidden(ComponentEvent e) {
	}
}
