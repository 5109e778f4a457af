package com.elvazo.driverUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The sensors of a device's configuration, by sensor id: those it has enabled, or those to
 * enable on it. An empty configuration asks for no change.
 */
public class SensorConfiguration {

	/** Ids of the sensors. */
	public final List<Integer> sensorIds = new ArrayList<Integer>();

	public SensorConfiguration() {
	}
}
