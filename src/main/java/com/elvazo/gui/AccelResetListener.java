package com.elvazo.gui;

import com.elvazo.algorithms.calibration.AccelCalibration;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Reset under an accelerometer's six orientation steps: forgets the captured orientations and puts
 * the steps back as they were built (none selected, only the first enabled, every status icon a grey
 * cross).
 */
final class AccelResetListener implements ActionListener {
	private ConfigurationPanel panel;
	private List radioButtons;
	private AccelCalibration calibration;
	private Integer sensorId;

	AccelResetListener(ConfigurationPanel panel, List radioButtons, AccelCalibration calibration, Integer sensorId) {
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
			// Each step's status icon sits beside it in the same row.
			for (Component sibling : radioButton.getParent().getComponents()) {
				if (sibling instanceof JLabel) {
					((JLabel) sibling).setIcon(ConfigurationPanel.crossGreyIcon);
				}
			}
		}
	}
}
