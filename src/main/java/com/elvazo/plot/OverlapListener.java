/*
 * Sets the plot manager's overlap from the pressed menu item's label.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class OverlapListener extends MouseAdapter{

	private PlotFrame owner;
	
	OverlapListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent event) {
		String input = ((JMenuItem) event.getComponent()).getText();
		
		// The percent sign is removed before formatName and "No overlap" becomes 0, so a label
		// like "50%" can reach parseInt as 50; other text must parse as an integer.
		int value = Integer.parseInt(PlotFrame.formatName(input.replace("%", "")).replace("No overlap", "0"));
		owner.getPlotManager().setOverlap(value);
	}	
}
