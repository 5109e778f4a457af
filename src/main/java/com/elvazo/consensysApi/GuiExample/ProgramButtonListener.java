/*
 * One button both starts and cancels dock programming, and its label holds the state: a label
 * containing Program starts the job and switches to Cancel, while Cancel stops programming and
 * restores the label.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driverUtilitiesClosed.BootstrapFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ProgramButtonListener implements ActionListener {
	private LauncherConsensysApi api;

	/**
	 * Create an action listener for the program button
	 * 
	 * @param api to access the api
	 */
	ProgramButtonListener(LauncherConsensysApi api) {
		this.api = api;
	}

	public final void actionPerformed(ActionEvent e) {
		List devices;
		devices = api.getSelectedDockIds();
		{
			if (api.programDocksButton.getText().contains("Program")) {
				// With no dock selected nothing happens and the label stays as it is.
				if (devices.size() > 0) {
					// The binary is looked up by the port combo's selected item; the overall bar
					// counts docks, so two selected docks show 0 of 2 Shimmers.
					BootstrapFile binFile = (BootstrapFile) LauncherConsensysApi.configFiles.get(api.dockPortCombo.getSelectedItem());
					api.overallProgress.setMaximum(devices.size());
					api.overallProgress.setValue(0);
					api.overallProgress.setString(api.overallProgress.getValue() + " of " + api.overallProgress.getMaximum() + " Shimmers");
					/**
					 * Time progress maximum, derived from the file size
					 */
					api.dockProgress.setMaximum((int)(binFile.fileSize / 3.2));

					api.programDocks(devices, binFile);
					api.programDocksButton.setText("Cancel");
				}
			} else if (api.programDocksButton.getText().contains("Cancel")) {
				api.dockManager.cancelProgramming();
				api.programDocksButton.setText("Program selected Docks");
			}
		}
	}
}
