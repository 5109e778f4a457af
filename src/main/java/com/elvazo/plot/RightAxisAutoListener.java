package com.elvazo.plot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.guiUtilities.plot.PlotDefaults;

final class RightAxisAutoListener implements ActionListener{
	
	private PlotFrame owner;
	
	RightAxisAutoListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// false selects the right y-axis; Auto passes no range bounds.
		owner.updateSetting(false, PlotDefaults.ZOOM_EVENT, null, null);
	}
	
}
