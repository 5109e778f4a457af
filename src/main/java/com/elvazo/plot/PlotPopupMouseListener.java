/*
 * Shows the PlotFrame's popup menu when the right mouse button is clicked.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class PlotPopupMouseListener extends MouseAdapter {
	private PlotFrame owner;
	
	PlotPopupMouseListener(PlotFrame owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mouseClicked(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON1) {
			boolean mode = owner.leftClickMode;
		} else if (evt.getButton() == MouseEvent.BUTTON3){
			owner.showPopupMenu(evt);
		}
	}
	
}
