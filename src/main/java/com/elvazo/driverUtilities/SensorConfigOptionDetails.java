package com.elvazo.driverUtilities;

/**
 * A configuration option of one sensor, pointing at the sensor it belongs to.
 */
public class SensorConfigOptionDetails {

	public SensorDetails sensorDetails;

	public SensorConfigOptionDetails(SensorDetails sensorDetails) {
		this.sensorDetails = sensorDetails;
	}
}
