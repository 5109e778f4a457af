package com.elvazo.gui.gqTab;


import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PeakTrendToggleListener extends MouseAdapter {

	private SortPopupListener owner;
	
	PeakTrendToggleListener(SortPopupListener owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
						
		// The flag flips, and the views are rebuilt to show or hide the counter.
		DeviceListPanel.lastDeviceFlag = !DeviceListPanel.lastDeviceFlag;
		owner.owner.controller.refreshLater();
		
	}
	
}
