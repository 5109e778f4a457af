package com.elvazo.gui.gqTab;

import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.plotPanelManager.EventSink;

/**
 * Listener for the plot panel
 */
final class PlotCallBackListener implements EventSink {

	/**
	 * The panel
	 */
	private VisualisationPanel panel;

	/**
	 * initalises the listener
	 * 
	 * @param dataPanel
	 *            the data panel
	 */
	PlotCallBackListener(VisualisationPanel dataPanel) {
		this.panel = dataPanel;
	}

	/**
	 * sends the callback
	 */
	@Override
	public final void onEvent(CallbackEnvelope callbackMessage) {
		// Every event is passed unchanged to the shared aggregate plot manager. The stored panel
		// is never read.
		MainWindow.getAggregatePlotManager()
				.sendCallBackMsg(callbackMessage);
	}
}
