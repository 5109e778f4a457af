package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that calls selectHeartRateOnly on the owning popup menu.
 */
final class RefreshActionListener implements ActionListener {
	private PlotPopupMenu owner;
	
	RefreshActionListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.selectHeartRateOnly();
	}

}
