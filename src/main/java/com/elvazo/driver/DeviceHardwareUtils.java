package com.elvazo.driver;

import com.elvazo.driverUtilities.ExpansionBoard;
import com.elvazo.driverUtilities.HardwareVersion;

/**
 * Questions about a recorded device's hardware that decide which sensor variants its signals
 * came from.
 */
public final class DeviceHardwareUtils {

	private DeviceHardwareUtils() {
	}

	/**
	 * True when the device carries the newer IMU generation, which is the case for the revised
	 * main board (hardware id 10) whatever expansion board is fitted. An unknown hardware version
	 * counts as the older generation.
	 */
	public static boolean hasNewImu(HardwareVersion hardwareVersion, ExpansionBoard expansionBoard) {
		return hardwareVersion != null && hardwareVersion.deviceType == HardwareVersion.ID_REVISED;
	}
}
