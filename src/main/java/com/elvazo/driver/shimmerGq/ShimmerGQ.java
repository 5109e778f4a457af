package com.elvazo.driver.shimmerGq;

import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.VersionInfo;

/**
 * A Shimmer GQ: an 802.15.4 Shimmer that logs to its SD card while a base station collects its
 * data.
 */
public class ShimmerGQ extends Ieee802154Device {

	private static final long serialVersionUID = 1L;

	/** The hardware id of a GQ sensor, the one the GQ editions program and list. */
	public static final int HARDWARE_VERSION = 57;

	/** A GQ sensor running the 802.15.4 firmware, of a firmware version not read yet. */
	public ShimmerGQ() {
		super(new VersionInfo(HARDWARE_VERSION, FIRMWARE_ID, -1, -1, -1));
	}
}
