package com.elvazo.gui;

import com.elvazo.algorithms.calibration.CalibrationBase;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * A step of a magnetometer's calibration. "Rotate XYZ" starts a new turn of the device through
 * every direction (the readings taken before are forgotten) and enables the next step; "Stop XYZ"
 * ends it: the offsets, sensitivities and alignment worked out from the turn are stored for the
 * sensor and applied to the device's calibration. A turn that gave no readings can be taken again.
 */
final class MagRangeListener implements ActionListener {
	private final ConfigurationPanel panel;
	private final String text;
	private final CalibrationBase calibration;
	private final JRadioButton radioButton;
	private final List buttons;
	private final ShimmerDevice device;
	private final Integer sensorId;
	private final String sensorName;
	private final JLabel iconLabel;

	MagRangeListener(ConfigurationPanel panel, String text, CalibrationBase calibration, JRadioButton radioButton,
			List buttons, ShimmerDevice device, Integer sensorId, String sensorName, JLabel iconLabel) {
		this.panel = panel;
		this.text = text;
		this.calibration = calibration;
		this.radioButton = radioButton;
		this.buttons = buttons;
		this.device = device;
		this.sensorId = sensorId;
		this.sensorName = sensorName;
		this.iconLabel = iconLabel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int step = buttons.indexOf(radioButton);
		if (step < buttons.size() - 1) {
			calibration.reset();
			iconLabel.setIcon(ConfigurationPanel.selectedIcon);
			radioButton.setEnabled(false);
			((JRadioButton) buttons.get(step + 1)).setEnabled(true);
			return;
		}
		double[][] sensitivity = calibration.getSensitivity();
		if (sensitivity[0][0] <= 0 || sensitivity[1][1] <= 0 || sensitivity[2][2] <= 0) {
			ButtonGroup group = ((DefaultButtonModel) radioButton.getModel()).getGroup();
			if (group != null) {
				group.clearSelection();
			}
			JOptionPane.showMessageDialog(panel, "No magnetometer data was received while the Shimmer was rotated. Please check that the Shimmer is streaming, rotate it through every direction and try again.",
					"Calibration Failed", JOptionPane.WARNING_MESSAGE);
			return;
		}
		HashMap results = (HashMap) ConfigurationPanel.calibrationResults.get(sensorName);
		results.put("sensitivity", sensitivity);
		results.put("offset", calibration.getOffsets().clone());
		results.put("alignment", calibration.getAlignment());
		iconLabel.setIcon(ConfigurationPanel.selectedIcon);
		radioButton.setEnabled(false);
		panel.applyStoredCalibration(sensorName, sensorId, device);
	}
}
