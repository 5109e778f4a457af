package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * A rotation step of a gyroscope's calibration: "Rotate X" starts recording one full turn about X
 * and "Stop X" ends it, and likewise for Y and Z, in that order. Each step enables the next one;
 * the last "Stop" computes the calibration and shows it on the application card.
 */
final class GyroRotationListener implements ActionListener {
	private final ConfigurationPanel panel;
	private final String rotationText;
	private final ShimmerDevice device;
	private final Integer sensorId;
	private final String sensorName;
	private final JLabel iconLabel;
	private final JRadioButton button;
	private final List radioButtons;

	GyroRotationListener(ConfigurationPanel panel, String rotationText, ShimmerDevice device, Integer sensorId,
			String sensorName, JLabel iconLabel, JRadioButton button, List radioButtons) {
		this.panel = panel;
		this.rotationText = rotationText;
		this.device = device;
		this.sensorId = sensorId;
		this.sensorName = sensorName;
		this.iconLabel = iconLabel;
		this.button = button;
		this.radioButtons = radioButtons;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigurationPanel.gyroTabActive = true;
		button.setEnabled(false);
		int index = radioButtons.indexOf(button);
		if (rotationText.startsWith("Rotate")) {
			// The text ends in the axis turned about: "Rotate X" is axis 0
			panel.gyroCalibration.startRotation("XYZ".indexOf(rotationText.charAt(rotationText.length() - 1)));
		} else {
			panel.gyroCalibration.stopRotation();
			iconLabel.setIcon(ConfigurationPanel.selectedIcon);
			if (index == radioButtons.size() - 1) {
				try {
					panel.calibrateAndStore(device, sensorId, sensorName);
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
				return;
			}
		}
		((JRadioButton) radioButtons.get(index + 1)).setEnabled(true);
	}
}
