/*
 * Handles a press on one item in the plot-options popup by flipping the matching overlay flag. It
 * reads the current value through PlotControls.isOptionSet and writes its negation with the
 * corresponding setter.
 */
package com.elvazo.video;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import com.elvazo.managers.video.CameraDevice;
import com.elvazo.video.recording.SeriesOverlay;

final class PlotOptionToggleHandler extends MouseAdapter {

	private PlotOptionsHandler parent;

	PlotOptionToggleHandler(PlotOptionsHandler parent) {
		super();
		this.parent = parent;
	}

	public void mousePressed(MouseEvent e) {
		JMenuItem source = (JMenuItem)e.getComponent();
		// The item's name, set by PlotOptionsHandler, is the option's toString value, not the
		// displayed text with its mark.
		String id = source.getName();
		SeriesOverlay renderer = ((CameraDevice) parent.controller).getSeriesOverlay();
		if (renderer != null) {
			boolean state = !PlotControls.isOptionSet(renderer, id);
			if (renderer != null) {
				if (id.equals(PlotOption.PLOT.toString())) {
					renderer.setShowStatistics(state);
				} else if (id.equals(PlotOption.TIMESTAMP.toString())) {
					renderer.setShowAxis(state);
				} else if (id.equals(PlotOption.GRID.toString())) {
					renderer.setShowGrid(state);
				} else if (id.equals(PlotOption.SCALE.toString())) {
					renderer.setShowLabels(state);
				} else if (id.equals(PlotOption.LEGEND.toString())) {
					renderer.setShowLegend(state);
				}
			}
		}
	}

}
