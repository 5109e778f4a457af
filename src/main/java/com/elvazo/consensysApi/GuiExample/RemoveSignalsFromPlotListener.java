/*
 * Takes the checked rows of the selected table, groups them per device the same way adding does,
 * and asks the plot manager to remove them.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

final class RemoveSignalsFromPlotListener implements ActionListener {
	private PlotSignalsPanel panel;

	RemoveSignalsFromPlotListener(PlotSignalsPanel frame) {
		this.panel = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		List selectedSignalRows = panel.getSelectedSignalRows();
		ConcurrentSkipListMap removed = panel.groupSignalsByDevice(selectedSignalRows);
		panel.plotManager.removeSignals(removed);
	}
}
