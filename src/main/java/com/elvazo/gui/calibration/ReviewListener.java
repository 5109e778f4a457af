/*
 * Callbacks for refreshing one sensor's calibration and for refreshing the whole panel.
 */
package com.elvazo.gui.calibration;

public interface ReviewListener {

	public void onSensorRefreshed(final Integer sensorID);
	public void onPanelRefreshed();
}
