package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * The info icon of the event marker filter of the aggregate panel: tells how the markers filter
 * the trials.
 */
final class EventMarkerHelpListener extends MouseAdapter {

	private final AggregatePanel panel;

	EventMarkerHelpListener(AggregatePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		String text = panel.viewMode == TrialSetting.TRIALS_PER_EVENT
				? "Tick the event markers to aggregate: only the datasets that hold a ticked marker are listed.\n"
						+ "With the switch on, every channel is aggregated under the first ticked marker."
				: "Tick the event markers to plot: the datasets are plotted over the ticked markers.";
		JOptionPane.showMessageDialog(panel, text + "\n\nRight click the list to select or deselect every marker.",
				"Event Markers", JOptionPane.INFORMATION_MESSAGE);
	}
}
