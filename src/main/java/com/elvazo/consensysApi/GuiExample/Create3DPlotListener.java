/*
 * Asks the panel's plot manager to create a 3D plot when the button is pressed, passing false as
 * its only argument.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Create3DPlotListener implements ActionListener {
	private PlotSignalsPanel panel;

	Create3DPlotListener(PlotSignalsPanel frame) {
		this.panel = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.plotManager.create3DPlot(false);
	}
}
