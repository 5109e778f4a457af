/*
 * Shows the max-shimmers warning through a static GqHardwarePanel call on each mouse press over
 * the component it is attached to.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MaxShimmersLabelListener extends MouseAdapter {

	/** Reference to {@link GqHardwarePanel} */
	private GqHardwarePanel owner;
	
	MaxShimmersLabelListener(GqHardwarePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent evt) {
		GqHardwarePanel.showMaxShimmersWarning();
	}
}
