package com.elvazo.managerPlatformHw;

import java.util.List;

/**
 * Finds the docks, bases, radio dongles and Bluetooth serial ports attached to the host, in the way
 * of one operating system, and enters them in the maps of {@link PlatformHwManager}.
 */
public abstract class DeviceInfoInterface {

	/** Scans the host and enters what it finds in the maps of {@link PlatformHwManager}. */
	public abstract void parseAllShimmerDevices();

	/** Turns the printing of scan details on or off. */
	public abstract void setVerboseMode(boolean verboseMode);

	/** The number of devices the last scan found. */
	public abstract int getNumberOfDevices();

	/** The serial port names the last scan found. */
	public abstract List getSerialPortNames();
}
