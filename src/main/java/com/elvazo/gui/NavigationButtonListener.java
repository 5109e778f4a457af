package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Event listener for buttons on the navigation panel
 * 
 * @see javax.swing.JButton
 *
 */
final class NavigationButtonListener extends MouseAdapter {

	/**
	 * Reference to the panel containing the button
	 */
	private ConfigurationPanel panel;

	/**
	 * Constructor for the event handler
	 * 
	 * @param panel
	 * 			Reference to the panel containing the buttons observed
	 */
	NavigationButtonListener(ConfigurationPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Handles presses on the BACK and SAVE ALL buttons
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		JButton button = (JButton) e.getSource();
		
		// Buttons are told apart by their text, so renaming a button breaks this dispatch.
		if (button.getText().equals("BACK")) {
			// Leaving while a calibration tab, plots or instructions are open needs confirmation;
			// declining returns without changing cards.
			if (ConfigurationPanel.gyroTabActive || ConfigurationPanel.magTabActive || ConfigurationPanel.altMagTabActive
					|| ConfigurationPanel.highGTabActive || ConfigurationPanel.plotsVisible || ConfigurationPanel.instructionsVisible) {
				if (ConfigurationPanel.confirmLeaveTab()) {
					// On confirm, all of these static flags, range panels and results are reset,
					// because they outlive this panel instance.
					ConfigurationPanel.gyroTabActive = false;
					ConfigurationPanel.magTabActive = false;
					ConfigurationPanel.altMagTabActive = false;
					ConfigurationPanel.highGTabActive = false;
					ConfigurationPanel.plotsVisible = false;
					ConfigurationPanel.instructionsVisible = false;
					ConfigurationPanel.rangePanels.clear();
					ConfigurationPanel.calibrationResults.clear();
				} else {
					return;
				}
				
			}
			this.panel.host.showCard("Live Data Card");
		}

		if (button.getText().equals("SAVE ALL")) {
			this.panel.startSensorCalibration();
		}
		
		
	}
	
}
