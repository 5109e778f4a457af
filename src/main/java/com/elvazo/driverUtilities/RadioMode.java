package com.elvazo.driverUtilities;

/**
 * How a device uses its radio, named by the id of the firmware that runs it: SD logging only
 * (firmware 2) never streams, while the revised board's firmware (58) supports every algorithm
 * whatever card is fitted.
 */
public class RadioMode {

	/** Firmware id of SD logging only. */
	public static final int SD_LOG = 2;
	/** Firmware id of the revised board's firmware. */
	public static final int FULL = 58;

	public final int id;

	public RadioMode(int id) {
		this.id = id;
	}

	/** True when the device only logs to its SD card. */
	public boolean isSdMode() {
		return id == SD_LOG;
	}

	/** True when every algorithm is offered whatever daughter card is fitted. */
	public static boolean isFullySupported(int id) {
		return id == FULL;
	}
}
