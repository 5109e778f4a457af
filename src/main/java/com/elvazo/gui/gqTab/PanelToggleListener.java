/*
 * Lets a label open or close the event side panel. Hovering tints the label with the accent
 * colour. A press sets the static expanded flag, updates the arrow icon, then has the owner apply
 * side visibility and then borders.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import com.elvazo.consensys.common.AppConstants;

final class PanelToggleListener extends MouseAdapter {
	
	private VisualisationPanel owner;
	
	PanelToggleListener(VisualisationPanel n) {
		super();
		
		owner = n;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {

		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setBackground(AppConstants.accentColor);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
		JLabel source;
		
		source = (JLabel) e.getSource();
		source.setBackground(null);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {

		JLabel source;
		
		// The new state is taken from the side panel's current visibility rather than by flipping
		// the flag, so it follows what is on screen.
		VisualisationPanel.expanded = !owner.eventSidePanel.isVisible();
		
		source = (JLabel) e.getSource();
		source.setIcon((VisualisationPanel.expanded)?VisualisationPanel.pointerUpIcon:VisualisationPanel.pointerDownIcon);
		
		owner.updateSideVisibility();
		owner.updateBorders();
		
	}

}
