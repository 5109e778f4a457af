/*
 * On mouse press, selects all event markers when the panel shows events per trial, or trials per
 * event with channel aggregation off; otherwise it shows a dialog saying selection is unavailable.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

final class EventSelectListener extends MouseAdapter{
		
	private AggregatePanel panel;
	
	EventSelectListener(AggregatePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		if((panel.viewMode == TrialSetting.TRIALS_PER_EVENT && AggregatePanel.aggregateAllChannels == false) || panel.viewMode == TrialSetting.EVENTS_PER_TRIAL){
			panel.setAllMarkersSelected(true);
		}else{
			JOptionPane.showMessageDialog(null, "Unable to select all event markers!\n\nOverlapping event markers has been disabled!", "Info", JOptionPane.INFORMATION_MESSAGE);
		}
	}

}
