package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanEndListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	PanEndListener(PlotFrame owner){
		this.owner = owner;
	}
	
	/**
	 * Each press on the pan-end control calls resetScale on the owner.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.resetScale();
	}
}
