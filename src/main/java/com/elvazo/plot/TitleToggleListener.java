/*
 * Toggles the PlotFrame's title on any mouse press.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TitleToggleListener extends MouseAdapter {
	private PlotFrame owner;
	
	TitleToggleListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent evt) {
		owner.toggleTitle();
	}
}
