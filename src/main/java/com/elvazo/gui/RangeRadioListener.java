package com.elvazo.gui;

import com.elvazo.algorithms.calibration.AccelCalibration;
import com.elvazo.algorithms.calibration.AxisOrientation;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.ShimmerDevice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingWorker;

/**
 * A position step of an accelerometer's calibration ("X+g" to "Z-g", in that order): the
 * accelerometer is read while the Shimmer is held in that position, off the event thread, and the
 * step is ticked and the next one enabled. After the last position the offsets, sensitivities and
 * alignment worked out from the six positions are stored for the sensor and applied to the
 * device's calibration. A position that gave no data can be taken again.
 */
final class RangeRadioListener implements ActionListener {
	private final ConfigurationPanel panel;
	private final AccelCalibration calibration;
	private final String text;
	private final ShimmerDevice device;
	private final Integer sensorId;
	private final String sensorName;
	private final JLabel iconLabel;
	private final JRadioButton radioButton;
	private final ArrayList buttons;

	RangeRadioListener(ConfigurationPanel panel, AccelCalibration calibration, String text, ShimmerDevice device,
			Integer sensorId, String sensorName, JLabel iconLabel, JRadioButton radioButton, ArrayList buttons) {
		this.panel = panel;
		this.calibration = calibration;
		this.text = text;
		this.device = device;
		this.sensorId = sensorId;
		this.sensorName = sensorName;
		this.iconLabel = iconLabel;
		this.radioButton = radioButton;
		this.buttons = buttons;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int position = ConfigurationPanel.accelRangeLabels.indexOf(text);
		if (position < 0) {
			return;
		}
		calibration.setOrientation(AxisOrientation.values()[position]);
		radioButton.setEnabled(false);
		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws ShimmerException {
				calibration.waitForCalibration();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
					return;
				} catch (ExecutionException ex) {
					retake();
					return;
				}
				stepDone();
			}
		}.execute();
	}

	private void stepDone() {
		iconLabel.setIcon(ConfigurationPanel.selectedIcon);
		int step = buttons.indexOf(radioButton);
		if (step < buttons.size() - 1) {
			((JRadioButton) buttons.get(step + 1)).setEnabled(true);
			return;
		}
		HashMap results = (HashMap) ConfigurationPanel.calibrationResults.get(sensorName);
		results.put("sensitivity", calibration.getSensitivity());
		results.put("offset", calibration.getOffsets().clone());
		results.put("alignment", calibration.getAlignment());
		panel.applyStoredCalibration(sensorName, sensorId, device);
	}

	private void retake() {
		ButtonGroup group = ((DefaultButtonModel) radioButton.getModel()).getGroup();
		if (group != null) {
			group.clearSelection();
		}
		radioButton.setEnabled(true);
		JOptionPane.showMessageDialog(panel, "No accelerometer data was received for the " + text
				+ " position. Please check that the Shimmer is streaming, hold it still in that position and try again.",
				"Calibration Failed", JOptionPane.WARNING_MESSAGE);
	}
}
