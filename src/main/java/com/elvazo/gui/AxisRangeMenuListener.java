/*
 * Reads a range from the pressed menu item's text, stores it as the popup's default window and, in
 * live mode only, sets the y axis to run from minus to plus that value.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.guiUtilities.plot.PlotDefaults;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class AxisRangeMenuListener extends MouseAdapter {
	private PlotPopupMenu owner;
   
	AxisRangeMenuListener(PlotPopupMenu popup) {
		this.owner = popup;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// The value is the second space-separated word of the item text, so "Range 5" gives 5.
		double v = Double.parseDouble(((JMenuItem) e.getComponent()).getText()
				.split(" ")[1]);
		owner.defaultWindow = v;
		if (AppConstants.isLiveMode()) {
			owner.plotController.setAxisRange(false, PlotDefaults.yAxis, -v, v);
		}
	}

}
