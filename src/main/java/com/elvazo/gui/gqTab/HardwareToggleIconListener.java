/*
 * Runs the expand/collapse label: hover and leave pick the hover or plain icon according to the
 * static visible flag, and a press flips that flag and applies it to the hardware view.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HardwareToggleIconListener extends MouseAdapter {
	
	private VisualisationPanel owner;
	
	HardwareToggleIconListener(VisualisationPanel panel) {
		super();
		
		owner = panel;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {

		if (VisualisationPanel.visibleFlag)
			owner.expandLabel.setIcon(owner.expandHoverIcon);
		else
			owner.expandLabel.setIcon(owner.collapseHoverIcon);
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {

		if (VisualisationPanel.visibleFlag)
			owner.expandLabel.setIcon(owner.expandIcon);
		else
			owner.expandLabel.setIcon(owner.collapseIcon);
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {

		// The flag is toggled first so the owner receives the new value.
		VisualisationPanel.visibleFlag = !VisualisationPanel.visibleFlag;
		owner.setHardwareVisible(VisualisationPanel.visibleFlag);
		
	}

}
