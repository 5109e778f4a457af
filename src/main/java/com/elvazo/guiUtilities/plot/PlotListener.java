package com.elvazo.guiUtilities.plot;

/**
 * Told each time a plot has taken new data, so the display can be refreshed.
 */
public interface PlotListener {

	/**
	 * @param plot the plot that was updated
	 */
	void onPlotUpdate(PlotBase plot);
}
