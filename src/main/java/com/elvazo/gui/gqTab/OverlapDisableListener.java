package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OverlapDisableListener extends MouseAdapter {
	private AggregatePanel panel;
	
	OverlapDisableListener(AggregatePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// Any press deselects every marker, whatever the view mode.
		panel.setAllMarkersSelected(false);
	}

}
