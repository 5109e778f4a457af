package com.elvazo.gui;

import com.elvazo.gui.calibration.ReviewListener;

/**
 * Passes calibration review callbacks on to the configuration panel. Only a whole-panel refresh
 * reloads a device; single-sensor refreshes are ignored.
 */
public final class DeviceRefreshListener implements ReviewListener {
	
	/**
	 * Reference to the configuration panel
	 */
	private PanelConfigure panel;
	
	/**
	 * Constructor for the Device Refresh Listener
	 * 
	 * @param panel
	 * 			A reference to the {@link PanelConfigure}
	 */
	public DeviceRefreshListener(PanelConfigure panel) {
		this.panel = panel;
	}
	
	/**
	 * Implementation of the {@link com.elvazo.gui.calibration.ReviewListener#onSensorRefreshed(Integer)}
	 * function
	 */
	@Override
	public final void onSensorRefreshed(Integer sensorId) {}

	/**
	 * Implementation of the {@link com.elvazo.gui.calibration.ReviewListener#onPanelRefreshed()}
	 * function
	 */
	@Override
	public final void onPanelRefreshed() {
		// Refreshes the device selected when the callback fires, not one held at construction.
		panel.updateCalibrationButton(panel.selectedDevice);
	}
	
}
