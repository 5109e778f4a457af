package com.elvazo.plot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.elvazo.guiUtilities.plot.PlotDefaults;

final class LeftAxisAutoListener implements ActionListener{
	
	private PlotFrame owner;
	
	LeftAxisAutoListener(PlotFrame owner){
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// true selects the left y-axis; Auto passes no range bounds.
		owner.updateSetting(true, PlotDefaults.ZOOM_EVENT, null, null);
	}
}
