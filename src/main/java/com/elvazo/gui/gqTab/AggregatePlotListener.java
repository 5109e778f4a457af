/*
 * Routes button clicks to the aggregate panel by caption: "AGGREGATE" runs aggregateData, "PLOT"
 * runs plotData, and any other caption does nothing.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class AggregatePlotListener implements ActionListener{

	private AggregatePanel panel;
	
	AggregatePlotListener(AggregatePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		JButton b = (JButton) e.getSource();
		
		if(b.getText().equals("AGGREGATE")){
			this.panel.aggregateData();
		}else if(b.getText().equals("PLOT")){
			this.panel.plotData();
		}
	}
	

}
