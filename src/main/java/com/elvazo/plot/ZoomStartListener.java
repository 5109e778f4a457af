package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ZoomStartListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	ZoomStartListener(PlotFrame owner){
		this.owner = owner;
	}
	
	/**
	 * Each press on the zoom-start control calls resetAxes on the owner.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.resetAxes();
	}
}
