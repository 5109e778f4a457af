/*
 * Mouse-motion listener bound to a PlotPanel; both its drag and move handlers have empty bodies.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class PanelMouseMotionListener implements MouseMotionListener {

	private PlotPanel plotPanel;

	PanelMouseMotionListener(PlotPanel plotPanel) {
		this.plotPanel = plotPanel;
	}

	@Override
	public final void mouseDragged(MouseEvent e) {

	}

	@Override
	public final void mouseMoved(MouseEvent e) {

	}
}
