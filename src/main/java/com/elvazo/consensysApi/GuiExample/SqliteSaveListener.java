package com.elvazo.consensysApi.GuiExample;

import com.almworks.sqlite4java.SQLiteException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;
import java.util.ArrayList;
import java.util.List;

final class SqliteSaveListener implements ActionListener {
	private LauncherConsensysApi api;

	/**
	 * Create an action listener that saves the selected devices
	 * 
	 * @param source to access the api
	 */
	SqliteSaveListener(LauncherConsensysApi source) {
		api = source;
	}

	public final void actionPerformed(ActionEvent e) {
		List btList = api.getSelectedBtPorts();

		// Each selected Bluetooth port is looked up in the device manager, so the saved list keeps
		// the order of the selected ports.
		List snList = new ArrayList();
		for (String port : (List<String>) btList) {
			snList.add(LauncherConsensysApi.deviceManager.getShimmerDevice(port));
		}

		// A SQLiteException is printed to the console and reported to the user in a dialog.
		try {
			LauncherConsensysApi.sqliteManager.saveDevices(api.trialNameField.getText(), "", snList);
		} catch (SQLiteException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null, "Could not save devices: " + e1.getMessage(), "Save failed",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
