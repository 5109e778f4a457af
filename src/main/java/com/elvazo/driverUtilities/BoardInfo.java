package com.elvazo.driverUtilities;

/**
 * The main board of a device, known by its hardware id.
 */
public class BoardInfo {

	public final int hardwareVersion;

	public BoardInfo(int hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	/** True when the board has an 802.15.4 radio. */
	public boolean supportsIeee802154() {
		return HardwareRevision.isIeee802154Version(hardwareVersion);
	}
}
