package com.elvazo.managers.plotPanelManager;

import com.elvazo.guiUtilities.plot.PlotBase;
import com.elvazo.guiUtilities.plot.PlotListener;

/**
 * This listens to the plot update and refreshes the plot.
 */
public final class PlotRefreshListener implements PlotListener {

	private PlotPanel plotPanel;

	PlotRefreshListener(PlotPanel plotPanel) {
		this.plotPanel = plotPanel;
	}

	@Override
	public final void onPlotUpdate(PlotBase plot) {
		// Refreshes the PlotBase that raised the update, not the panel.
		plot.refresh();
	}
}
