/*
 * Handles the add-to-plot button by taking the checked rows of the selected signals table,
 * grouping them per device and handing that map to the plot manager.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

final class AddSignalsToPlotListener implements ActionListener {
	private PlotSignalsPanel panel;

	AddSignalsToPlotListener(PlotSignalsPanel frame) {
		this.panel = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		List selectedSignalRows = this.panel.getSelectedSignalRows();
		ConcurrentSkipListMap added = this.panel.groupSignalsByDevice(selectedSignalRows);
		this.panel.plotManager.addSignals(added);
		// Runs after the signals are added, so a plot panel that was hidden is shown with them.
		this.panel.plotManager.getPanel().setVisible(true);
	}
}
