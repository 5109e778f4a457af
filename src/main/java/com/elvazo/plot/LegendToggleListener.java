package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LegendToggleListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	LegendToggleListener(PlotFrame owner){
		this.owner = owner;
	}

	/**
	 * Each press shows or hides the owner's legend.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.setLegendVisible(!owner.isLegendVisible());
	}
}
