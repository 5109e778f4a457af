package com.elvazo.sensors;

import com.elvazo.driverUtilities.SensorDetails;
import com.elvazo.driverUtilities.SensorInfo;

/**
 * Base of the sensors a device's sensor map holds that keep settings of their own. As a sensor
 * entry it fits any device version.
 */
public abstract class AbstractSensor extends SensorInfo {

	private static final long serialVersionUID = 1L;

	protected AbstractSensor(SensorDetails reference) {
		super(-1, -1, -1, -1, -1, -1);
		this.reference = reference;
	}
}
