package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener for the overlap button tool tip
 *
 */
final class OverlapTooltipListener extends MouseAdapter {

	/**
	 * The data panel
	 */
	private VisualisationPanel panel;

	/**
	 * Initialises the listener
	 * 
	 * @param dataPanel
	 *            the data panel
	 */
	OverlapTooltipListener(VisualisationPanel dataPanel) {
		this.panel = dataPanel;
	}

	/**
	 * Updates the tooltip
	 */
	public final void mouseEntered(MouseEvent event) {
		// The text is rebuilt on each hover, so it names the opposite of the current
		// playbackEnabled state: "Disable" while enabled, "Enable" otherwise.
		String toolTipText = (panel.playbackEnabled ? "Disable"
				: "Enable") + " overlapping event markers";
		panel.overlapToggle.setToolTipText(toolTipText);
	}
}
