package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanStartListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	PanStartListener(PlotFrame owner){
		this.owner = owner;
	}

	/**
	 * Each press on the pan-start control calls resetData on the owner.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.resetData();
	}
}
