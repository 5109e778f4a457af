package com.elvazo.gui;

import com.elvazo.algorithms.calibration.CalibrationBase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Reset under the calibration steps of a magnetometer or of an accelerometer (its six
 * orientations): forgets the readings captured so far and puts the steps back as they were built
 * (none selected, only the first enabled, every status icon a grey cross).
 */
final class MagResetListener implements ActionListener {
	private final ConfigurationPanel panel;
	private final List radioButtons;
	private final CalibrationBase calibration;
	private final Integer sensorId;

	MagResetListener(ConfigurationPanel panel, List radioButtons, CalibrationBase calibration, Integer sensorId) {
		this.panel = panel;
		this.radioButtons = radioButtons;
		this.calibration = calibration;
		this.sensorId = sensorId;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		calibration.reset();
		for (int i = 0; i < radioButtons.size(); i++) {
			JRadioButton radioButton = (JRadioButton) radioButtons.get(i);
			ButtonGroup group = ((DefaultButtonModel) radioButton.getModel()).getGroup();
			if (group != null) {
				group.clearSelection();
			}
			radioButton.setEnabled(i == 0);
			// Each step's status icon sits beside it in the same row or grid.
			for (Component sibling : radioButton.getParent().getComponents()) {
				if (sibling instanceof JLabel) {
					((JLabel) sibling).setIcon(ConfigurationPanel.crossGreyIcon);
				}
			}
		}
	}
}
