/*
 * Toggles the metrics display of a PlotFrame: a press reads the owner's showMetrics field and
 * passes its negation to setShowMetrics.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MetricsToggleListener extends MouseAdapter{
	
	private PlotFrame owner;
	
	MetricsToggleListener(PlotFrame owner){
		this.owner = owner;
	}
	
	/**
	 * Each press flips whether metrics are shown.
	 */
	@Override
	public final void mousePressed(MouseEvent arg0) {
		owner.setShowMetrics(!owner.showMetrics);
	}
}
