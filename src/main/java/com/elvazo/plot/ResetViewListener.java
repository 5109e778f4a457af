/*
 * Mouse listener that calls the owner's resetView on every press, ignoring the event.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResetViewListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	ResetViewListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.resetView();
	}	
}
