/*
 * Confirms a gyroscope range change when needed, or puts the box back on its last accepted index.
 * An accepted choice is applied on a SwingWorker thread, and the device write dialog opens
 * straight after.
 */
package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.SwingWorker;

/**
 * Handles a choice on the gyroscope range box: after a confirmation when unsaved gyroscope
 * calibration values would be lost, the device is given the chosen range, its gyroscope
 * calibration starts again and the device's calibration for the range is shown.
 */
final class GyroRangeSwitchListener implements ActionListener {
	private final ConfigurationPanel owner;
	private final JComboBox rangeBox;
	/**
	 * The last accepted index: it is restored on refusal and advanced on each accepted choice.
	 */
	private int previousIndex;
	private final Integer sensorId;
	private final BluetoothConnectionManager deviceManager;
	private final Integer[] rangeValues;
	private final ShimmerDevice device;

	GyroRangeSwitchListener(ConfigurationPanel owner, JComboBox rangeBox, int previousIndex, Integer sensorId,
			BluetoothConnectionManager deviceManager, Integer[] rangeValues, ShimmerDevice device) {
		this.owner = owner;
		this.rangeBox = rangeBox;
		this.previousIndex = previousIndex;
		this.sensorId = sensorId;
		this.deviceManager = deviceManager;
		this.rangeValues = rangeValues;
		this.device = device;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Confirmation is only asked while the gyroscope calibration tab is active.
		if (ConfigurationPanel.gyroTabActive && !ConfigurationPanel.confirmRangeSwitch()) {
			rangeBox.setSelectedIndex(previousIndex);
			return;
		}
		// rangeValues runs in step with the box items: index 2 selects rangeValues[2].
		final Integer range = rangeValues[rangeBox.getSelectedIndex()];
		previousIndex = rangeBox.getSelectedIndex();
		new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() {
				device.setSensorConfigValue(sensorId, "Range", range);
				deviceManager.configureDevice(device);
				owner.gyroCalibration.reset();
				return range;
			}

			@Override
			protected void done() {
				// Runs on the event thread after the background step, so the calibration view is
				// rebuilt for the new range.
				ConfigurationPanel.gyroTabActive = false;
				owner.showShimmerCalibration(sensorId.intValue());
			}
		}.execute();
		// The worker has only been started, so the write below may run while it is still busy.
		ConfigurationPanel.calibrationInProgress = true;
		owner.host.configurePanel.writeSingleDevice(device, "Sensor Range Switching in Progress..", ProgressDialogType.SENSOR_RANGE_SWITCH);
		ConfigurationPanel.calibrationInProgress = false;
	}
}
