package com.elvazo.guiUtilities.plot;

/**
 * A change waiting to be applied to a plot; the plot runs it on its next refresh.
 */
public interface PlotCallback {

	/**
	 * @param plot the plot to apply the change to
	 */
	void apply(PlotBase plot);
}
