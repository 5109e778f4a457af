/*
 * On a click, passes the shimmer device to the panel's setWaitForData, then asks the device to
 * connect on port "COM12".
 */
package com.elvazo.video;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnectActionListener implements ActionListener {
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent arg0) {
		
		   	panel.setWaitForData(panel.shimmerDevice);
			panel.shimmerDevice.connect("COM12");
	}

	/**
	 * @param panel
	 */
	ConnectActionListener(VideoInternalFrameWithPlotManagerEnabledPC panel) {
		super();
		this.panel = panel;
	}
	private VideoInternalFrameWithPlotManagerEnabledPC panel;

}
