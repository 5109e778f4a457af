/*
 * Adapts builder callbacks to the review panel: a sensor refresh rebuilds that sensor's panel,
 * while a panel refresh does nothing.
 */
package com.elvazo.gui.calibration;

public final class CalibrationPanelListener implements ReviewListener {

	private CalibrationReviewPanel panel;
	
	public CalibrationPanelListener(CalibrationReviewPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onSensorRefreshed(Integer sensorID) {
		panel.refreshSensor(sensorID);
	}

	@Override
	public void onPanelRefreshed() {
		
	}
}
