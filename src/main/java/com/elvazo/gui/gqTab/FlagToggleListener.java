/*
 * A press flips the device list's static show-selected-only flag and refreshes the list, reached
 * through the owning popup listener's own owner.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*
 * FlagToggleListener - a toggling flag listener 
 */
final class FlagToggleListener extends MouseAdapter {

	private SortPopupListener owner;

	FlagToggleListener(SortPopupListener owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {		
		
		// toggles selected only mode
		DeviceListPanel.showSelectedOnly = !DeviceListPanel.showSelectedOnly;
		owner.owner.refresh();
	}
	
}
