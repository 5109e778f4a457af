package com.elvazo.gui;

import com.elvazo.libgdx.Orientation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Z-g" button of the calibration instructions: turns the 3-D model to the pose with the Shimmer's Z axis pointing straight down and shows the instructions window for that position.
 */
final class ZMinusGListener implements ActionListener {
	private final ConfigurationPanel panel;

	ZMinusGListener(ConfigurationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigurationPanel.calibrationGame.continuousSpin = false;
		ConfigurationPanel.calibrationGame.setOrientation(Orientation.Z_NEGATIVE);
		panel.setTopInstruction("Z-g: place the Shimmer with its Z axis pointing straight down.");
		panel.setBottomInstruction("Hold it still in this position while the accelerometer data is recorded.");
		ConfigurationPanel.instructionsFrame.setVisible(true);
	}
}
