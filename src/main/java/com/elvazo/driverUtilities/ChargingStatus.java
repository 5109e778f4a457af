package com.elvazo.driverUtilities;

/**
 * The charging state a device reports for its battery.
 */
public enum ChargingStatus {
	UNKNOWN,
	CHECKING,
	CHARGING,
	SUSPENDED,
	FULLY_CHARGED,
	BAD_BATTERY,
	ERROR
}
