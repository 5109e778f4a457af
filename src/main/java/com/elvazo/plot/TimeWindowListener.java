/*
 * Sets the plot manager's time window in seconds from the pressed menu item's label.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class TimeWindowListener extends MouseAdapter{

	private PlotFrame owner;
	
	TimeWindowListener(PlotFrame owner){
		this.owner = owner;
	}
	@Override
	public final void mousePressed(MouseEvent event) {
		// The " s" unit is stripped before formatName, so "10 s" can parse as 10.0.
		String input = PlotFrame.formatName(((JMenuItem) event.getComponent()).getText().replace(" s", ""));
		double seconds = Double.parseDouble(input);
		owner.getPlotManager().setTimeWindow(seconds);
	}
	
}
