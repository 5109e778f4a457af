/*
 * Applies the line style chosen from a menu item, where the item's name carries the series and its
 * text carries the style label.
 */
package com.elvazo.plot;

import com.elvazo.guiUtilities.LineStyle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class ChannelOptionMouseListener extends MouseAdapter {
	private PlotFrame owner;
	
	ChannelOptionMouseListener(PlotFrame owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent event) {
		String seriesName = ((JMenuItem)event.getComponent()).getName();
		String dashStyle = ((JMenuItem)event.getComponent()).getText();
		// The first LineStyle whose label equals the text is applied to every series for "All Plot
		// Channels", otherwise to the named series only; text that matches no label does nothing.
		for (LineStyle dashArray : LineStyle.values()) {
			if (dashStyle.equals(dashArray.getLabel())) {
				if (seriesName.equals("All Plot Channels")) {
					owner.plotController.setLineStyle(dashArray);
				} else {
					owner.plotController.setLineStyle(seriesName, dashArray);
				}
				return;
			}
		}
	}
}
