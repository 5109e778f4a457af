package com.elvazo.gui.progressImport;

import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.consensys.common.TrialSessionEntry;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.dataImportManager.DataImportManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * One instance per button. REVIEW is recognised by name because its text changes between "REVIEW",
 * "REVIEW DELETED" and "REVIEW IMPORTED".
 */
final class ImportButtonListener implements ActionListener {

	private ImportProgressPanel panel;

	ImportButtonListener(ImportProgressPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {

		JButton button = (JButton) ae.getSource();

		if (button.getName().equals(ImportProgressPanel.buttonNames[0])) { // REVIEW/REVIEW DELETED
																			// button clicked

			if (!button.getText().equals("REVIEW DELETED"))
			{
				// "REVIEW" opens the error card. Any other text except "REVIEW DELETED" refreshes
				// the import view and relabels to "REVIEW DELETED". That label shows the delete
				// review and becomes "REVIEW IMPORTED" only if the review succeeds.
				if (button.getText().equals("REVIEW")){
					panel.showCard("Import Error Panel");
				} else{
					panel.refreshImportDisplay();

					button.setText("REVIEW DELETED");
				}
			} else {
				if (panel.showDeleteReview())
					button.setText("REVIEW IMPORTED");

			}

		} else if (button.getName().equals(ImportProgressPanel.buttonNames[1])) // Done
																						// button
																						// clicked
		{
		    boolean isDbEnabled = DataImportManager.databaseEnabled;
		    // Runs one database refresh per key of sessionsToImport, using the configuration time
		    // after the last '_'. A failing key shows a warning and the loop continues.
		    for (Iterator keyIter =  panel.sessionsToImport.keySet().iterator(); keyIter.hasNext();){
		        
			String key = (String) keyIter.next();

			// get the configuration time from the key value
			String[] trialDetailsParts = key.split("_");

			// the configuration time will always be in the last index of the
			// trialDetails String[]

			String configTime = trialDetailsParts[trialDetailsParts.length - 1];

			try {
				 panel.databaseManager.refreshDatabase(configTime);


			} catch (Exception e) {
				e.printStackTrace();

				// notify the user that refreshing the database failed
				JOptionPane.showMessageDialog(null, 
						"There was a problem refreshing the database " + key,
						"Database problem",
						JOptionPane.WARNING_MESSAGE);
			}

		}

			//dispose/close the open process panel (the import panel which is inside the dialog)
			panel.dialogWindow.dispose();

			//hide the panel
			panel.dialogWindow.setVisible(false);

			if (panel.controller instanceof MainWindow)
			{
				MainWindow mainFrame = (MainWindow) panel.controller;
				
				//refresh the manage data state in the main frame
				MainWindow.refreshManageDataButtons();
				MainWindow.refreshManageDataPanel();

				//check if synchronization was selected and any trial entry has synchronization data
				ImportFlow importFlow = panel.importFlow;
				boolean syncExists = false;
				// The labelled break leaves both loops at the first entry with a sync index while
				// synchronization was selected.
				search:
				for (Iterator groupIter = ImportFlow.trialGroups.iterator(); groupIter.hasNext();) {
					TrialGroup group = (TrialGroup) groupIter.next();
					for (Iterator entryIter = group.entries.iterator(); entryIter.hasNext();) {
						TrialSessionEntry entry = (TrialSessionEntry) entryIter.next();
						if (entry.syncIndex >= 0 && importFlow.synchronizeSelected) {
							syncExists = true;
							break search;
						}
					}
				}

		    	if (syncExists){
		    		//go to the other overview card in the other manage data panel
		    		mainFrame.showCard("ManageData Card");
		    	}
			}

		}
	}
}
