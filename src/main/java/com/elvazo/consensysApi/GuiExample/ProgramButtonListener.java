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
		if ((devices = api.getSelectedDockIds()).size() > 0) {
			BootstrapFile binFile = (BootstrapFile) api.firmwareFiles.get(api.firmwareComboBox.getSelectedItem());
			// The button text holds the state: Program starts programming and switches the text to
			// Cancel, and Cancel stops it and restores the label.
			if (api.programButton.getText().contains("Program")) {
				if (devices.size() > 0) {
					api.shimmerProgressBar.setMaximum(devices.size());
					api.shimmerProgressBar.setValue(0);
					api.shimmerProgressBar.setString(api.shimmerProgressBar.getValue() + " of " + api.shimmerProgressBar.getMaximum() + " Shimmers");
					/**
					 * Time progress maximum, derived from the file size
					 */
					api.timeProgressBar.setMaximum((int)(binFile.fileSize / 3.2));

					api.programDocks(devices, binFile);
					api.programButton.setText("Cancel");
				}
			} else if (api.programButton.getText().contains("Cancel")) {
				api.dockManager.cancelProgramming();
				api.programButton.setText("Program selected Docks");
			}
		}
	}
}
