/*
 * Menu-item press handler that switches the live data panel to per-channel plotting. It sets
 * plotMode, resets the plots and then notifies that the data changed. It reaches the panel through
 * the PlotMenuMouseListener it was built with.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PerChannelPlotListener extends MouseAdapter
{


	public final void mousePressed(MouseEvent evt)
	{
		listener._ldp.plotMode = ChannelGranularity.PER_CHANNEL;
		listener._ldp.plotPanelManager.resetPlots();
		listener._ldp.notifyDataChanged();
	}
	
	PerChannelPlotListener(PlotMenuMouseListener plotMenuListener)
	{
		listener = plotMenuListener;
	}

	PlotMenuMouseListener listener;

} // End of class PerChannelPlotListener
