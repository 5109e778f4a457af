package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;

import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * "SAVE ALL" of the calibration panel: puts the calibration worked out in this session for every
 * sensor onto the device and writes that configuration to the device in the background.
 */
final class SensorCalibrationWorker extends SwingWorker<Object, Object> {
	private final ConfigurationPanel panel;
	private final BluetoothConnectionManager manager;

	SensorCalibrationWorker(ConfigurationPanel panel, BluetoothConnectionManager manager) {
		this.panel = panel;
		this.manager = manager;
	}

	@Override
	protected final Object doInBackground() throws Exception {
		final ShimmerDevice device = panel.device;
		// The stored results are applied on the event thread, since applying one rebuilds a card.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				for (Object entry : ConfigurationPanel.sensorIdToName.entrySet()) {
					Map.Entry sensor = (Map.Entry) entry;
					panel.applyStoredCalibration((String) sensor.getValue(), (Integer) sensor.getKey(), device);
				}
			}
		});
		manager.configureDevice(device);
		return device;
	}
}
