/*
 * Sets the right y-axis (the false argument) to a zero-centred range chosen by a menu item.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import com.elvazo.guiUtilities.plot.PlotDefaults;

final class RightAxisFixedRangeListener extends MouseAdapter{
	private PlotFrame owner;
	
	RightAxisFixedRangeListener(PlotFrame owner){
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		// The second space-separated word is the half-width, so "Range 5" gives -5 to 5.
		double value = Double.parseDouble(((JMenuItem) event.getComponent()).getText().split(" ")[1]);
		owner.updateSetting(false, PlotDefaults.ZOOM_RANGE_EVENT, -value, value);
	}
	
	
}
