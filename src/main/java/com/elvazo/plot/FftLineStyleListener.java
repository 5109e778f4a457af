/*
 * Sets the line style of the owner's plot from the menu item pressed: the item's text, passed
 * through PlotFrame.formatName, is compared with the label of each LineStyle.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import com.elvazo.guiUtilities.LineStyle;

final class FftLineStyleListener extends MouseAdapter{

	private PlotFrame owner;
	
	FftLineStyleListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// The pressed component must be a JMenuItem, or the cast throws ClassCastException.
		String name = PlotFrame.formatName(((JMenuItem) e.getComponent()).getText());
		
		//Iterate through the line formats until we find a label that matches
		for(LineStyle f: LineStyle.values()){
			if(f.getLabel().equals(name)){
				owner.getPlotManager().setLineStyle(f);
				// The first matching label wins; text that matches no label leaves the style as it
				// was.
				return;
			}
		}
	}
	
}
