/*
 * Menu-item press handler that switches the live data panel to plotting per sensor or algorithm.
 * It sets plotMode, resets the plots and then notifies that the data changed. It reaches the panel
 * through the PlotMenuMouseListener's _ldp.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PerSensorPlotListener extends MouseAdapter
{
	@Override
	public final void mousePressed(MouseEvent evt)
	{
		listener._ldp.plotMode = ChannelGranularity.PER_SENSOR_OR_ALGO;
		listener._ldp.plotPanelManager.resetPlots();
		listener._ldp.notifyDataChanged();
	}
	
	PerSensorPlotListener(PlotMenuMouseListener plotMenuListener)
	{
		listener = plotMenuListener;
	}

	PlotMenuMouseListener listener;

} // End of class PerSensorPlotListener
