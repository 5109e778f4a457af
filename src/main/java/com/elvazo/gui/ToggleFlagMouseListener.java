/*
 * Flips the popup's showHeartRate flag and applies it to each plot frame with more than one
 * channel, across all tracked panels. In live mode the plot panel manager's heartRateVisible is
 * updated too.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToggleFlagMouseListener extends MouseAdapter {
	private PlotPopupMenu owner;
	
	ToggleFlagMouseListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		owner.showHeartRate = !owner.showHeartRate;
		for (PlotPanel panel : owner.plots) {
			boolean flag = owner.showHeartRate;
			for (PlotFrame frame : panel.getPlotFrames()) {
				// Frames with a single channel keep their current heart-rate visibility.
				if (frame.channelNames.size() > 1) {
					frame.setHeartRateVisible(flag);
				}
			}
		}
		if (AppConstants.isLiveMode()) {
			owner.plotPanelManager.heartRateVisible = owner.showHeartRate;
		}
	}

}
