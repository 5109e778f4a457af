/*
 * On each resize, hides the data visualisation label when the header is too narrow to hold it
 * beside the plot actions, then resets the plot scroll offset and redoes the layout.
 */
package com.elvazo.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeVisibilityListener extends ComponentAdapter {
	private LiveDataPanel gui;
	
	ResizeVisibilityListener(LiveDataPanel gui) {
		this.gui = gui;
	}
	
	@Override
	public final void componentResized(ComponentEvent e) {
		// For example, a header of 400 with actions of 300 and a label of 150 gives 400 < 450, so
		// the label is hidden.
		if(gui.headerPanel.getWidth() < (gui.plotActionsPanel.getWidth() + gui.dataVisualisationLabel.getWidth())) {
			gui.dataVisualisationLabel.setVisible(false);
		} else {
			gui.dataVisualisationLabel.setVisible(true);
		}
		//reset scroll offset
		gui.plotPanelManager.scrollOffset=0;
		gui.plotPanelManager.refreshLayout();
	}
}
