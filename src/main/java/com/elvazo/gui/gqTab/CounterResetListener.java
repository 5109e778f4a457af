/*
 * On a press, asks the user to confirm a reset of the GSR peak and trend counter, and calls the
 * hardware panel's static stop-algorithms method only when the user confirms.
 */
package com.elvazo.gui.gqTab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

final class CounterResetListener extends MouseAdapter {

	private SortPopupListener owner;
	
	CounterResetListener(SortPopupListener owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		
		int result;
				
		result = JOptionPane.showConfirmDialog(
				null,
				"Are you sure you want to reset the GSR peak and trend counter?" +
				"\n\nNote: This is only a user interface reset, all GSR peaks and trends will be stored as part of a recording.", 
				"Reset GSR peak and trend counter?", 
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE
		);
		
		// OK_OPTION and YES_OPTION share the value 0, so a Yes click passes this test; No, or
		// closing the dialog, does not.
		if (result == JOptionPane.OK_OPTION)
			GqHardwarePanel.stopAlgorithms();
		
	}
	
}
