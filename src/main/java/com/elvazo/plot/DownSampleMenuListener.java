/*
 * Sets the owner's down-sample ratio from the pressed menu item's text after PlotFrame.formatName;
 * Auto maps to a ratio of 1.
 */
package com.elvazo.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class DownSampleMenuListener extends MouseAdapter{

	private PlotFrame owner;
	
	
	DownSampleMenuListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent event) {
		String input = ((JMenuItem) event.getComponent()).getText();
		
		String magnitude = PlotFrame.formatName(input);
		
		if(magnitude.equals("Auto")){
			System.out.println("Auto Down Sample");
			owner.setDownSampleRatio(1);
		}
		else{
			System.out.println("Magnitude:" +magnitude);
			// Other text must format to a plain integer, so 4 gives ratio 4; anything else makes
			// parseInt throw NumberFormatException.
			owner.setDownSampleRatio(Integer.parseInt(magnitude));
		}
	}
}
