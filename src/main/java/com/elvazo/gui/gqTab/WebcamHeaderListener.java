/*
 * Ties the webcam panel's collapse label to its card area: a press asks the panel to toggle
 * expansion, and hover or leave picks an orange or grey arrow by whether the card panel is
 * visible.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WebcamHeaderListener extends MouseAdapter {

	private WebcamPanel owner;
	
	WebcamHeaderListener(WebcamPanel owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		
		owner.toggleExpanded();
		
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {

		// A visible card area gets the down-arrow icons and a hidden one the up-arrow icons.
		if (owner.getCardPanel().isVisible())
			owner.collapseButton.setIcon(WebcamIcons.hoverArrowIcon);
		else
			owner.collapseButton.setIcon(WebcamIcons.hoverCollapsedIcon);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
		if (owner.getCardPanel().isVisible())
			owner.collapseButton.setIcon(WebcamIcons.arrowIcon);
		else
			owner.collapseButton.setIcon(WebcamIcons.collapsedIcon);
	}
	
}
