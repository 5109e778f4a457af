package com.elvazo.gui;

import javax.swing.SwingWorker;

/**
 * Writes the accelerometer range chosen in the range box to the device in the background. The
 * orientations captured so far were read at the old range, so the calibration starts over; the
 * device's calibration for the sensor is then shown again.
 */
final class AccelRangeSwitchWorker extends SwingWorker<Object, Object> {
	private final AccelRangeSwitchListener listener;
	private final int selectedIndex;

	AccelRangeSwitchWorker(AccelRangeSwitchListener listener, int selectedIndex) {
		this.listener = listener;
		this.selectedIndex = selectedIndex;
	}

	@Override
	protected final Object doInBackground() {
		Integer range = listener.rangeValues[selectedIndex];
		listener.device.setSensorConfigValue(listener.rangeValue, "Range", range);
		listener.deviceManager.configureDevice(listener.device);
		listener.calibration.reset();
		return range;
	}

	@Override
	protected final void done() {
		listener.owner.showShimmerCalibration(listener.rangeValue.intValue());
	}
}
