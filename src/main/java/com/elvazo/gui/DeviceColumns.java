package com.elvazo.gui;

/**
 * One-based column numbers of the devices table of {@link DeviceManagerPanel}; the view column
 * index is the number minus one.
 */
final class DeviceColumns {

	static final int SELECT = 1;
	static final int LOCATION = 2;
	static final int BT_RADIO_ID = 3;
	/** The MODEL column, filled from the hardware id. */
	static final int HW_ID = 4;
	static final int EXPANSION = 5;
	static final int FIRMWARE = 6;
	static final int SD_CARD = 7;
	static final int TIME = 8;
	static final int BATTERY = 9;

	private DeviceColumns() {
	}
}
