/*
 * Flips GsrMetricPanel's colorCoded flag on each press. Labels keep their colour until the next
 * percentage value is set.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class GsrToggleListener extends MouseAdapter {
	
	/** Reference to {@link GsrMetricPanel} */
	private GsrMetricPanel owner;
	
	GsrToggleListener(GsrMetricPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.colorCoded = !owner.colorCoded;
	}

}
