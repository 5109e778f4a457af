package com.elvazo.gui;

import com.elvazo.algorithms.calibration.AccelCalibration;
import com.elvazo.algorithms.calibration.CalibrationBase;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionListener;

import javax.swing.SwingWorker;

/**
 * Writes the range chosen in a sensor's range box (accelerometer, high-g accelerometer,
 * magnetometer, or a sensor without calibration steps) to the device in the background; an
 * accelerometer calibration in progress starts over, since its captures were read at the old range.
 * The device's calibration for the sensor is then shown again.
 */
final class CalibrationRangeSwitchWorker extends SwingWorker<Object, Object> {
	private final ConfigurationPanel owner;
	private final ShimmerDevice device;
	private final BluetoothConnectionListener deviceManager;
	private final Integer rangeValue;
	private final Integer[] rangeValues;
	private final CalibrationBase calibration;
	private final int selectedIndex;

	/**
	 * @param calibration the sensor's calibration steps, or null for a sensor without them
	 */
	CalibrationRangeSwitchWorker(ConfigurationPanel owner, ShimmerDevice device, BluetoothConnectionListener deviceManager,
			Integer rangeValue, Integer[] rangeValues, CalibrationBase calibration, int selectedIndex) {
		this.owner = owner;
		this.device = device;
		this.deviceManager = deviceManager;
		this.rangeValue = rangeValue;
		this.rangeValues = rangeValues;
		this.calibration = calibration;
		this.selectedIndex = selectedIndex;
	}

	@Override
	protected final Object doInBackground() {
		Integer range = rangeValues[selectedIndex];
		device.setSensorConfigValue(rangeValue, "Range", range);
		deviceManager.configureDevice(device);
		if (calibration instanceof AccelCalibration) {
			((AccelCalibration) calibration).reset();
		}
		return range;
	}

	@Override
	protected final void done() {
		owner.showShimmerCalibration(rangeValue.intValue());
	}
}
