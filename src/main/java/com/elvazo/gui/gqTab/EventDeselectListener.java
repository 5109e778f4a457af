/*
 * On any mouse press on the component it is attached to, clears the selected state of all event
 * markers in the panel.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EventDeselectListener extends MouseAdapter {
	private AggregatePanel panel;
	
	EventDeselectListener(AggregatePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		panel.setAllMarkersSelected(false);
	}

}
