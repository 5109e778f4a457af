/*
 * Handles the DONE button of the processing progress panel. It closes the processing dialog and
 * refreshes the database for the panel's session, warning the user if that throws. It then
 * refreshes the main window's views.
 */
package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ProcessDataDoneListener implements ActionListener {
	
	private ProcessDataProgressPanel panel;
	
	ProcessDataDoneListener(ProcessDataProgressPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		
		JButton button = (JButton)e.getSource();
		// The name is matched, not the label text; populateButtons gives each button its label as
		// its name.
		if (button.getName().equals(ProcessDataProgressPanel.doneButtonLabels[0])) {
			
			// Clean up and close the window
			this.panel.parentWindow.processDataDialog.dispose();
			this.panel.parentWindow.processDataDialog.setVisible(false);
			
			// --- Refresh the database --- //
			try {
				this.panel.databaseManager.refreshDatabase(this.panel.sessionId);
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(null, "There was a problem refreshing the database", 
						"Database problem", JOptionPane.WARNING_MESSAGE);
				e1.printStackTrace();
			}
			
			MainWindow.dataManagerPanel.refresh();
			MainWindow.updateDisplay();
		} 
	}
}
