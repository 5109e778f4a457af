package com.elvazo.gui;

import com.elvazo.core.ShimmerException;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingWorker;

/**
 * The "Stationary" step of a gyroscope's calibration: with the device at rest, one window of its
 * readings gives the offsets. Once the window is in, the step's icon turns to a tick and the first
 * rotation step is enabled; when no window arrives the step can be taken again.
 */
final class GyroStationaryListener implements ActionListener {
	private final ConfigurationPanel panel;
	private final JLabel iconLabel;
	private final JRadioButton stationaryButton;
	private final List radioButtons;

	GyroStationaryListener(ConfigurationPanel panel, ShimmerDevice device, Integer sensorId, String sensorName,
			JLabel iconLabel, JRadioButton stationaryButton, List radioButtons) {
		this.panel = panel;
		this.iconLabel = iconLabel;
		this.stationaryButton = stationaryButton;
		this.radioButtons = radioButtons;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The offsets are unsaved calibration values from now on
		ConfigurationPanel.gyroTabActive = true;
		stationaryButton.setEnabled(false);
		new SwingWorker<Boolean, Object>() {
			@Override
			protected Boolean doInBackground() {
				try {
					panel.gyroCalibration.waitForCalibration();
					return Boolean.TRUE;
				} catch (ShimmerException ex) {
					return Boolean.FALSE;
				}
			}

			@Override
			protected void done() {
				boolean stationaryTaken;
				try {
					stationaryTaken = get().booleanValue();
				} catch (InterruptedException | ExecutionException ex) {
					stationaryTaken = false;
				}
				if (stationaryTaken) {
					iconLabel.setIcon(ConfigurationPanel.selectedIcon);
					((JRadioButton) radioButtons.get(1)).setEnabled(true);
				} else {
					iconLabel.setIcon(ConfigurationPanel.crossGreyIcon);
					ButtonGroup group = ((DefaultButtonModel) stationaryButton.getModel()).getGroup();
					if (group != null) {
						group.clearSelection();
					}
					stationaryButton.setEnabled(true);
					JOptionPane.showMessageDialog(panel, "No gyroscope data was received. Please check that the Shimmer is streaming and try again.",
							"Calibration Failed", JOptionPane.WARNING_MESSAGE);
				}
			}
		}.execute();
	}
}
