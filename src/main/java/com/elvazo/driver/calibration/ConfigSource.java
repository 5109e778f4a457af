package com.elvazo.driver.calibration;

/**
 * Where the values of a calibration set came from.
 */
public enum ConfigSource {
	/** Not known; also the defaults. */
	UNKNOWN,
	/** The header of an SD log file. */
	SD_HEADER,
	/** A calibration read command of older Bluetooth firmware. */
	LEGACY_BT_COMMAND,
	/** The device's information memory. */
	INFOMEM,
	/** A calibration dump received over the radio. */
	RADIO_DUMP,
	/** A calibration dump file. */
	FILE_DUMP,
	/** Edited by the user. */
	USER_MODIFIED;
}
