/*
 * Forwards the action to the popup so it selects GSR alone.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectGsrOnlyListener implements ActionListener {
	private PlotPopupMenu owner;
	
	SelectGsrOnlyListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.selectGsrOnly();
	}

}
