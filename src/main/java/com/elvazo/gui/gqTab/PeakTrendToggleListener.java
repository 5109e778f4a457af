package com.elvazo.gui.gqTab;

import com.elvazo.gui.MainFrame2;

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
						
		// This is an assignment, not a comparison: the flag flips first and the controller follows
		// its new value.
		if (DeviceListPanel.lastDeviceFlag = !DeviceListPanel.lastDeviceFlag)
			MainFrame2.liveView.controller.enable();
		else
			MainFrame2.liveView.controller.disable();
		
	}
	
}
