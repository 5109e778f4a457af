package com.elvazo.gui;

import com.elvazo.libgdx.SpinAxis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Rotate X" button of the calibration instructions: turns the 3-D model one full turn about its X axis and shows the instructions window for that rotation.
 */
final class RotateXListener implements ActionListener {
	private final ConfigurationPanel panel;

	RotateXListener(ConfigurationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigurationPanel.calibrationGame.continuousSpin = false;
		ConfigurationPanel.calibrationGame.setSpinAxis(SpinAxis.X_POSITIVE);
		panel.setTopInstruction("Rotate X: turn the Shimmer one full turn about its X axis.");
		panel.setBottomInstruction("Turn it at an even speed, as the model shows, while the gyroscope data is recorded.");
		ConfigurationPanel.instructionsFrame.setVisible(true);
	}
}
