package com.elvazo.managers.plotPanelManager;

import com.elvazo.guiUtilities.plot.PlotBase;
import com.elvazo.guiUtilities.plot.PlotListener;

/**
 * This listens to the plot update and refreshes the plot.
 */
public final class PlotRefreshListener implements PlotListener {

	private PlotPanel p;

	PlotRefreshListener(PlotPanel plotPanel) {
		p = plotPanel;
	}

	@Override
	public final void onPlotUpdate(PlotBase p) {
		// The parameter shadows the field p, so this refreshes the PlotBase that raised the
		// update.
		p.refresh();
	}
}
