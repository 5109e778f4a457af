/*
 * On click, applies the GPIO mode chosen in the combo box to every selected dock, and does nothing
 * when no dock is selected.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driverUtilities.GpioPin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class ModeSelectListener implements ActionListener {
	private LauncherConsensysApi api;

	/**
	 * Create an action listener for the mode select button
	 * 
	 * @param api to access the api
	 */
	ModeSelectListener(LauncherConsensysApi api) {
		this.api = api;
	}

	public final void actionPerformed(ActionEvent e) {
		List devices;
		if ((devices = api.getSelectedDockIds()).size() > 0) {
			// Combo indexes 0, 1 and 2 map to dock, program and SD mode; any other index,
			// including -1 for no selection, sets nothing.
			if (api.gpioModeCombo.getSelectedIndex() == 0) {
				api.setDockMode(devices, GpioPin.DOCK_MODE, true);
			} else if (api.gpioModeCombo.getSelectedIndex() == 1) {
				api.setDockMode(devices, GpioPin.PROGRAM_MODE, true);
			} else if (api.gpioModeCombo.getSelectedIndex() == 2) {
				api.setDockMode(devices, GpioPin.SD_MODE, true);
			}
		}
	}
}
