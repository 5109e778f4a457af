package com.elvazo.driverUtilities;

/**
 * A serial port of the host: the name it is opened by (e.g. "COM5" or "/dev/ttyUSB0"), the id
 * the system lists it under, and its friendly name.
 */
public class ComPortDetails {

	public String portName;
	public String portId;
	public String friendlyName;

	public ComPortDetails(String portName, String portId, String friendlyName) {
		this.portName = portName;
		this.portId = portId;
		this.friendlyName = friendlyName;
	}

	@Override
	public String toString() {
		return portName;
	}
}
