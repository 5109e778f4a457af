/*
 * Flips the popup's showTitle flag and shows or hides the title of every plot frame in every panel
 * the popup tracks.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToggleOptionMouseListener extends MouseAdapter {
	private PlotPopupMenu owner;
	
	ToggleOptionMouseListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// The flag flips before the loop, so every frame gets the new value, and a second press
		// restores the starting state.
		owner.showTitle = !owner.showTitle;
		for (PlotPanel panel : owner.plots) { 
			boolean flag = owner.showTitle;
			for (PlotFrame frame : panel.getPlotFrames()) {
				frame.setTitleVisible(flag);
			}
			AppConstants.isLiveMode();
		}
	}

}
