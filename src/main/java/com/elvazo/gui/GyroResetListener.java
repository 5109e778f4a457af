package com.elvazo.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Reset under a gyroscope's calibration steps: forgets the offsets and turns taken and puts the
 * steps back as they were built (none selected, only "Stationary" enabled, every status icon a grey
 * cross).
 */
final class GyroResetListener implements ActionListener {
	private final ConfigurationPanel panel;
	private final List radioButtons;
	private final JRadioButton stationaryButton;

	GyroResetListener(ConfigurationPanel panel, List radioButtons, JRadioButton stationaryButton, Integer sensorId) {
		this.panel = panel;
		this.radioButtons = radioButtons;
		this.stationaryButton = stationaryButton;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.gyroCalibration.reset();
		ConfigurationPanel.gyroTabActive = false;
		ButtonGroup group = ((DefaultButtonModel) stationaryButton.getModel()).getGroup();
		if (group != null) {
			group.clearSelection();
		}
		for (int i = 0; i < radioButtons.size(); i++) {
			JRadioButton radioButton = (JRadioButton) radioButtons.get(i);
			radioButton.setEnabled(radioButton == stationaryButton);
			// Each step's status icon sits beside it in the same grid.
			for (Component sibling : radioButton.getParent().getComponents()) {
				if (sibling instanceof JLabel) {
					((JLabel) sibling).setIcon(ConfigurationPanel.crossGreyIcon);
				}
			}
		}
	}
}
