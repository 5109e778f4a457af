/*
 * Creates a new plot through the panel's plot manager, passing the string "Plot ", and then makes
 * the manager's plot panel visible.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreatePlotListener implements ActionListener {
	private PlotSignalsPanel panel;

	CreatePlotListener(PlotSignalsPanel frame) {
		this.panel = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.panel.plotManager.createPlot("Plot ");
		this.panel.plotManager.getPanel().setVisible(true);
	}
}
