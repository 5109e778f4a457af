package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AxisTitleToggleListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	AxisTitleToggleListener(PlotFrame owner){
		this.owner = owner;
	}
	
	/**
	 * Each press shows or hides the owner's axis titles.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.setAxisTitleVisible(!owner.isAxisTitleVisible());
	}
}
