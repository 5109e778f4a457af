/*
 * On each action event, has the owning plot panel's plot manager update the plot and then redraw
 * it.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRefreshListener implements ActionListener {
	private PlotSignalsPanel owner;
	
	ActionRefreshListener(PlotSignalsPanel msp) {
		owner = msp;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		owner.plotManager.updatePlot();
		owner.plotManager.redrawPlot();
		
	}

}
