package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResetMouseListener extends MouseAdapter {
	private PlotFrame owner;
	
	ResetMouseListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent evt) {
		// A press with any mouse button toggles the owner's title.
		owner.toggleTitle();
	}
}
