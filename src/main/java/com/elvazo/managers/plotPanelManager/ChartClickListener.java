package com.elvazo.managers.plotPanelManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Opens the plot's popup menu, built afresh from the plot's settings, where the chart is
 * right-clicked.
 */
final class ChartClickListener extends MouseAdapter {

	private PlotOptionsPanel owner;

	ChartClickListener(PlotOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		if (SwingUtilities.isRightMouseButton(event)) {
			owner.buildPopupMenu(owner);
			owner.popupMenu.show(event.getComponent(), event.getX(), event.getY());
		}
	}
}
