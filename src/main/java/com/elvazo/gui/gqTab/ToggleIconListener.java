/*
 * While hovered, shows the orange version of the expand or collapse icon, and the plain one
 * otherwise. Expand icons are picked when spectrumHolder is visible and collapse icons when it is
 * hidden. A press calls toggleDetails on the owning GqHardwarePanel.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToggleIconListener extends MouseAdapter{

	/** Reference to {@link GqHardwarePanel} */
	private GqHardwarePanel owner;
	
	/** 
	 * Constructor with the owner of this listener 
	 */
	ToggleIconListener(GqHardwarePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mouseEntered(MouseEvent arg0) {
		if(owner.spectrumHolder.isVisible()){
			owner.expandLabel.setIcon(owner.expandIconOrange);
		} else {
			owner.expandLabel.setIcon(owner.collapseIconOrange);
		}
	}

	@Override
	public final void mouseExited(MouseEvent arg0) {
		if(owner.spectrumHolder.isVisible()){
			owner.expandLabel.setIcon(owner.expandIcon);
		} else {
			owner.expandLabel.setIcon(owner.collapseIcon);
		}
	}	
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.toggleDetails();
	}
}
