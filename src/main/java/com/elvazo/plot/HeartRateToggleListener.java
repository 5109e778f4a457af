package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HeartRateToggleListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	HeartRateToggleListener(PlotFrame owner){
		this.owner = owner;
	}
	
	/**
	 * Inverts the current heartRateVisible state and passes it to setHeartRateVisible.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		//Toggle the value labels
		owner.setHeartRateVisible(!owner.plotController.heartRateVisible);
	}
}
