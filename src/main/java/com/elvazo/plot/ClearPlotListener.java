/*
 * Action listener that, each time it fires, calls resetData on the owner's plotController and
 * keeps no state of its own.
 */
package com.elvazo.plot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearPlotListener implements ActionListener{
	
	private PlotFrame owner;
	
	ClearPlotListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		owner.plotController.resetData();
	}
}
