/*
 * Each mouse press flips the owner's plotController between paused and running by negating its
 * current isPaused value.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToggleOptionListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	ToggleOptionListener(PlotFrame owner){
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.plotController.setPaused(!owner.plotController.isPaused());
	}
}
