package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.guiUtilities.plot.PlotDefaults;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a default plot event either to the popup menu's plot controller
 * or to the main window's plot controller.
 */
final class PlotChannelListener implements ActionListener{

	private PlotPopupMenu panel;

	PlotChannelListener(PlotPopupMenu plotPanel) {
		panel = plotPanel;
	}
	
	/**
	 * The controller is picked on every click, not at construction, so a change to the popup
	 * setting takes effect on the next click.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		if(AppConstants.usePopupPlotController()){
			panel.plotController.forwardEvent(true, PlotDefaults.DEFAULT_TYPE,null,  null);
		}
		else{
			MainWindow.getPlotController().forwardEvent(true, PlotDefaults.DEFAULT_TYPE,null,  null);
		}
	}
}
