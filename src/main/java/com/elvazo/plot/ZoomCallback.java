/*
 * Deferred zoom: stores a factor when built, and apply calls zoom with that factor on whichever
 * PlotBase it is given.
 */
package com.elvazo.plot;

import com.elvazo.guiUtilities.plot.PlotBase;
import com.elvazo.guiUtilities.plot.PlotCallback;

final class ZoomCallback implements PlotCallback{

	private TracePlot plot;
	private double zoomFactor;
	
	ZoomCallback(TracePlot plot, double zoomFactor){
		this.plot = plot;
		this.zoomFactor = zoomFactor;
	}
	
	@Override
	public final void apply(PlotBase plotBase) {	
		plotBase.zoom(zoomFactor);
	}

}
