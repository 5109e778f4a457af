package com.elvazo.gui;

import com.elvazo.algorithms.calibration.AccelCalibration;

import javax.swing.SwingWorker;

/**
 * Writes the range chosen in a sensor's range box (high-g accelerometer or magnetometer) to the
 * device in the background; an accelerometer calibration in progress starts over, since its
 * captures were read at the old range. The device's calibration for the sensor is then shown again.
 */
final class CalibrationRangeSwitchWorker extends SwingWorker<Object, Object> {
	private final CalibrationRangeSwitchListener listener;
	private final int selectedIndex;

	CalibrationRangeSwitchWorker(CalibrationRangeSwitchListener listener, int selectedIndex) {
		this.listener = listener;
		this.selectedIndex = selectedIndex;
	}

	@Override
	protected final Object doInBackground() {
		Integer range = listener.rangeValues[selectedIndex];
		listener.device.setSensorConfigValue(listener.rangeValue, "Range", range);
		listener.deviceManager.configureDevice(listener.device);
		if (listener.calibration instanceof AccelCalibration) {
			((AccelCalibration) listener.calibration).reset();
		}
		return range;
	}

	@Override
	protected final void done() {
		listener.owner.showShimmerCalibration(listener.rangeValue.intValue());
	}
}
