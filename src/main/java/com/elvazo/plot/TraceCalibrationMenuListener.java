/*
 * Handles the calibrated or uncalibrated choice in a trace's submenu. The submenu's title is a
 * trace name, which is matched against each TraceEntry in the frame's channel groups. The text of
 * the chosen item then decides the mode passed to switchCalibration.
 */
package com.elvazo.plot;

import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

final class TraceCalibrationMenuListener implements ActionListener {
	private PlotFrame owner;
	
	TraceCalibrationMenuListener(PlotFrame owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		TraceEntry matchingEntry;
		JMenuItem source = (JMenuItem) e.getSource();
		// The item's parent is the submenu's popup, and the popup's invoker is the submenu itself,
		// which carries the title.
		JPopupMenu popMenu = (JPopupMenu) source.getParent();
		JMenu parentMenu = (JMenu) popMenu.getInvoker();
		String seriesName = parentMenu.getText();
		String response = source.getText();
		matchingEntry = null;
		// Stop at the first trace whose name matches the menu
		search:
		for (Object groupObject : owner.channelMap.values()) {
			ChannelGroup entry = (ChannelGroup) groupObject;
			for (Object entryObject : entry.entries) {
				TraceEntry entry2 = (TraceEntry) entryObject;
				// Names are compared in the joined form built from traceNameParts, so the title
				// must match it exactly, including the mode, the unit and any star.
				if (seriesName.equals(DebugLogger.joinNameParts(entry2.traceNameParts()))) {
					matchingEntry = entry2;
					break search;
				}
			}
		}
		// If no entry matches, or the item text is neither choice, nothing changes.
		if (matchingEntry != null) {
			matchingEntry.traceNameParts();
			if (response.equals("Switch to Calibrated Data")) {
				owner.switchCalibration(matchingEntry, CalibrationMode.CAL);
			} else if (response.equals("Switch to Uncalibrated Data")) {
				owner.switchCalibration(matchingEntry, CalibrationMode.UNCAL);
			}
		}
	}
}
