package com.elvazo.gui;

import com.elvazo.libgdx.Orientation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Y+g" button of the calibration instructions: turns the 3-D model to the pose with the Shimmer's Y axis pointing straight up and shows the instructions window for that position.
 */
final class YPlusGListener implements ActionListener {
	private final ConfigurationPanel panel;

	YPlusGListener(ConfigurationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigurationPanel.calibrationGame.continuousSpin = false;
		ConfigurationPanel.calibrationGame.setOrientation(Orientation.Y_POSITIVE);
		panel.setTopInstruction("Y+g: place the Shimmer with its Y axis pointing straight up.");
		panel.setBottomInstruction("Hold it still in this position while the accelerometer data is recorded.");
		ConfigurationPanel.instructionsFrame.setVisible(true);
	}
}
