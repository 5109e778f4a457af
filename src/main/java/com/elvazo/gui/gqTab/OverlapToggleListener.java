package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener for the overlap toggle button.
 *
 */
final class OverlapToggleListener implements ActionListener {

	/**
	 * The data panel
	 */
	private VisualisationPanel panel;

	/**
	 * Initialise this listener
	 * 
	 * @param dataPanel
	 *            the data panel
	 */
	OverlapToggleListener(VisualisationPanel dataPanel) {
		this.panel = dataPanel;
	}

	/**
	 * Switches between overlap marker playing modes.
	 */
	public final void actionPerformed(ActionEvent event) {
		// playbackEnabled is always the inverse of the toggle's selected state.
		panel.playbackEnabled = !panel.overlapToggle
				.isSelected();
		// The event plot may not exist yet. The flag is still stored on the panel either way.
		if (panel.eventPlot != null) {
			panel.eventPlot.setOverlapEnabled(panel.playbackEnabled);
		}
	}
}
