package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/*
 * LeftClickListener - forwards left mouse presses to the device list panel 
 */
final class LeftClickListener extends MouseAdapter {
	
	private DeviceListPanel owner;

	LeftClickListener(DeviceListPanel owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {		
		
		// Right and middle presses are ignored; only a left press toggles the sort.
		if (SwingUtilities.isLeftMouseButton(e))
			owner.toggleSort(true);
		
	}
	
}
