package com.elvazo.gui;

import com.elvazo.libgdx.Orientation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "X-g" button of the calibration instructions: turns the 3-D model to the pose with the Shimmer's X axis pointing straight down and shows the instructions window for that position.
 */
final class XMinusGListener implements ActionListener {
	private final ConfigurationPanel panel;

	XMinusGListener(ConfigurationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigurationPanel.calibrationGame.continuousSpin = false;
		ConfigurationPanel.calibrationGame.setOrientation(Orientation.X_NEGATIVE);
		panel.setTopInstruction("X-g: place the Shimmer with its X axis pointing straight down.");
		panel.setBottomInstruction("Hold it still in this position while the accelerometer data is recorded.");
		ConfigurationPanel.instructionsFrame.setVisible(true);
	}
}
