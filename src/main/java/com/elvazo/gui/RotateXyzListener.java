package com.elvazo.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Rotate XYZ" button of the calibration instructions: sets the 3-D model turning about all three axes at once and shows the instructions window for the magnetometer rotation.
 */
final class RotateXyzListener implements ActionListener {
	private final ConfigurationPanel panel;

	RotateXyzListener(ConfigurationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigurationPanel.calibrationGame.continuousSpin = true;
		panel.setTopInstruction("Rotate XYZ: turn the Shimmer slowly about all three of its axes.");
		panel.setBottomInstruction("Keep turning it, away from metal objects, until it has pointed in every direction while the magnetometer data is recorded.");
		ConfigurationPanel.instructionsFrame.setVisible(true);
	}
}
