/*
 * Switches the owning GqHardwarePanel's spanStatusLabel between its orange and grey icons as the
 * pointer enters and leaves.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverIconListener extends MouseAdapter{
	
	/** Reference to {@link GqHardwarePanel} */
	private GqHardwarePanel owner;

	HoverIconListener(GqHardwarePanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Presses are ignored, so this listener gives hover feedback only.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
	}

	@Override
	public final void mouseEntered(MouseEvent arg0) {
		owner.spanStatusLabel.setIcon(owner.spanStatusIconOrange);
	}

	@Override
	public final void mouseExited(MouseEvent arg0) {
		owner.spanStatusLabel.setIcon(owner.spanStatusIconGrey);
	}
}
