/*
 * Forwards the action to the popup so it selects both GSR and heart rate.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectGsrAndHeartRateListener implements ActionListener {
	private PlotPopupMenu owner;
	
	SelectGsrAndHeartRateListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.selectGsrAndHeartRate();
	}

}
