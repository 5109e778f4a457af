/*
 * Menu item that flips pausing: it inverts the controller's paused state, ticks the item to match
 * and lays out the heart-rate display again.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class ToggleSelectionMouseListener extends MouseAdapter {
	private PlotFrame owner;
	
	ToggleSelectionMouseListener(PlotFrame owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent event) {
		JMenuItem item = (JMenuItem)event.getComponent();
		owner.setPaused(!owner.plotController.isPaused());
		// The tick is read back from the controller after setPaused, not taken from the value
		// requested.
		item.setSelected(owner.plotController.isPaused());			
		owner.layoutHeartRate();
	}
}
