/*
 * Action listener that calls the owner's resetView each time it fires, ignoring the event.
 */
package com.elvazo.plot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetViewActionListener implements ActionListener{
	
	private PlotFrame owner;
	
	ResetViewActionListener(PlotFrame owner){
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		owner.resetView();
	}
	
}
