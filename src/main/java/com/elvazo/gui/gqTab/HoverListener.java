/*
 * Swaps the shared baseline button to the apply-baseline icon on hover, but only while the button
 * is enabled; leaving always restores the plain baseline icon.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverListener extends MouseAdapter {

	private VisualisationPanel owner;
	
	HoverListener(VisualisationPanel n) {
		super();
		
		owner = n;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
	
		if (VisualisationPanel.baselineButton.isEnabled())
			VisualisationPanel.baselineButton.setIcon(owner.applyBaselineIcon);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
		VisualisationPanel.baselineButton.setIcon(owner.baselineIcon);
	}
	
}
