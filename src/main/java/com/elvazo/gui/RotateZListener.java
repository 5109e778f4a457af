package com.elvazo.gui;

import com.elvazo.libgdx.SpinAxis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Rotate Z" button of the calibration instructions: turns the 3-D model one full turn about its Z axis and shows the instructions window for that rotation.
 */
final class RotateZListener implements ActionListener {
	private final ConfigurationPanel panel;

	RotateZListener(ConfigurationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigurationPanel.calibrationGame.continuousSpin = false;
		ConfigurationPanel.calibrationGame.setSpinAxis(SpinAxis.Z_POSITIVE);
		panel.setTopInstruction("Rotate Z: turn the Shimmer one full turn about its Z axis.");
		panel.setBottomInstruction("Turn it at an even speed, as the model shows, while the gyroscope data is recorded.");
		ConfigurationPanel.instructionsFrame.setVisible(true);
	}
}
