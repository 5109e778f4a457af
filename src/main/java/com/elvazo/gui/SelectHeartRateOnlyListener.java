/*
 * Forwards the action to the popup so it selects heart rate alone.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectHeartRateOnlyListener implements ActionListener {
	private PlotPopupMenu owner;
	
	SelectHeartRateOnlyListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.selectHeartRateOnly();
	}

}
