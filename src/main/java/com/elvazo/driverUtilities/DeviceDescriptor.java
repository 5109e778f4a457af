package com.elvazo.driverUtilities;

/**
 * Describes an external device kind a probe handles: the kind and a line of text about it.
 */
public class DeviceDescriptor {

	public final DeviceType deviceType;
	public final String description;

	public DeviceDescriptor(DeviceType deviceType, String description) {
		this.deviceType = deviceType;
		this.description = description;
	}
}
