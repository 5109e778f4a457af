/*
 * Narrows the available signals table to the rows whose signal name contains the filter field's
 * text, ignoring case, then redraws it with every check box cleared.
 */
package com.elvazo.consensysApi.GuiExample;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import com.elvazo.driverUtilities.DebugLogger;

final class FilterSignalsListener implements ActionListener {
	
	private PlotSignalsPanel panel;
	
	FilterSignalsListener(PlotSignalsPanel frame) {
		this.panel = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		this.panel.availableSignalRows = this.panel.launcher.getSignalRows();
		String filter = panel.filterField.getText();
		List rows = panel.availableSignalRows;
		// Drops every row whose signal name does not contain the filter text
		for (int i = rows.size() - 1; i >= 0; i--) {
			// Walking from the end keeps the indexes of rows not yet visited valid while rows are
			// removed; an empty filter is contained in every name, so nothing is dropped.
			String signalName = DebugLogger.toSignalName((String[]) rows.get(i));
			if (!signalName.toLowerCase().contains(filter.toLowerCase())) {
				rows.remove(i);
			}
		}
		this.panel.availableSignalRows = rows;
		this.panel.populateAvailableSignals(true);
	}

}
