package com.elvazo.gui;

import javax.swing.SwingWorker;

/**
 * Switches the range of the listener's sensor to the chosen entry of its ranges, writes the
 * configuration to the connected device, then shows the device's calibration for that sensor
 * again.
 */
final class SensorRangeSwitchWorker extends SwingWorker<Object, Object> {
	private final SensorRangeSwitchListener listener;
	private final int selectedIndex;

	SensorRangeSwitchWorker(SensorRangeSwitchListener listener, int selectedIndex) {
		this.listener = listener;
		this.selectedIndex = selectedIndex;
	}

	@Override
	protected final Object doInBackground() {
		Integer range = listener.rangeValues[selectedIndex];
		listener.device.setSensorConfigValue(listener.rangeValue, "Range", range);
		listener.deviceManager.configureDevice(listener.device);
		return range;
	}

	@Override
	protected final void done() {
		listener.owner.showShimmerCalibration(listener.rangeValue.intValue());
	}
}
