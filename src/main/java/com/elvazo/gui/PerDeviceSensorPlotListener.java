/*
 * Menu-item press handler that switches the live data panel to plotting per device and sensor or
 * algorithm. It sets plotMode, resets the plots and notifies that the data changed. It reaches the
 * panel through the PlotMenuMouseListener's _ldp.
 */
package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PerDeviceSensorPlotListener extends MouseAdapter
{
	public final void mousePressed(MouseEvent evt)
	{
		listener._ldp.plotMode = ChannelGranularity.PER_DEVICE_AND_SENSOR_OR_ALGO;
		listener._ldp.plotPanelManager.resetPlots();
		listener._ldp.notifyDataChanged();
	}
	
	PerDeviceSensorPlotListener(PlotMenuMouseListener plotMenuListener)
	{
		listener = plotMenuListener;
	}

	PlotMenuMouseListener listener;
	
} // End of class PerDeviceSensorPlotListener
