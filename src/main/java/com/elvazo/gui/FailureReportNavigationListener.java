/*
 * Handles the two navigation buttons of the failure report panel, telling them apart by component
 * name.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class FailureReportNavigationListener implements ActionListener{

	private FailureReportPanel panel;

	FailureReportNavigationListener(FailureReportPanel parentPanel){
		super();
		this.panel=parentPanel;
	}
	
	public final void actionPerformed(ActionEvent e){
		// Names are matched against entries 0 and 1 of BUTTON_LABELS; any other name does nothing.
		JButton source=(JButton) e.getSource();
		// BACK shows the controller's own card again; FINISH only hides this panel.
		if(source.getName().equals(FailureReportPanel.BUTTON_LABELS[0])){
			this.panel.controller.showCard(this.panel.controller.cardName);
		} 
		else if(source.getName().equals(FailureReportPanel.BUTTON_LABELS[1])){
			this.panel.setVisible(false);
		}
		
	}
}
