package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Handles DONE on the sync panel: closes the processing dialog, refreshes the database and views,
 * then hides the sync dialog, through both of its names.
 */
final class SyncLiveDataDoneListener implements ActionListener {
	
	private SyncLiveDataProgressPanel progressPanel;
	
	SyncLiveDataDoneListener(SyncLiveDataProgressPanel progressPanel) {
		this.progressPanel = progressPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		
		JButton button = (JButton)e.getSource();
		if (button.getName().equals(SyncLiveDataProgressPanel.doneButtonLabels[0])) {
			
			// Clean up and close the window
			this.progressPanel.parentWindow.processDataDialog.dispose();
			this.progressPanel.parentWindow.processDataDialog.setVisible(false);
			
			// --- Refresh the database --- //
			try {
				this.progressPanel.databaseManager.refreshDatabase(this.progressPanel.sessionId);
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(null, "There was a problem refreshing the database", 
						"Database problem", JOptionPane.WARNING_MESSAGE);
				e1.printStackTrace();
			}
			
			MainWindow.dataManagerPanel.refresh();
			MainWindow.updateDisplay();
			
			// Clean up and close the sync window
			this.progressPanel.parentWindow.syncLiveDataDialog.setVisible(false);

			// Hide the sync dialog again, through its other name
			this.progressPanel.parentWindow.syncLiveDataWindow.setVisible(false);
		} 
	}
}
