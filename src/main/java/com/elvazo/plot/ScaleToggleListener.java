package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScaleToggleListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	ScaleToggleListener(PlotFrame owner){
		this.owner = owner;
	}
	
	/**
	 * Each press shows or hides the owner's axis scales.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.setScaleVisible(!owner.isScaleVisible());
	}
}
