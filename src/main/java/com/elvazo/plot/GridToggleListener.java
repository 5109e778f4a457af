package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GridToggleListener extends MouseAdapter {
	private PlotFrame owner;
	
	GridToggleListener(PlotFrame owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent evt) {
		// A press with any mouse button shows or hides the grid.
		owner.setGridVisible(!owner.isGridVisible());
	}
}
