package com.elvazo.gui;

/**
 * The columns of the devices table by what their tooltips and sorting read; one-based, like
 * {@link DeviceColumns}, whose columns they name.
 */
final class DeviceTableColumns {

	static final int selectColumn = DeviceColumns.SELECT;
	/** The radio id column, which shows the (possibly shortened) MAC address. */
	static final int macColumn = DeviceColumns.BT_RADIO_ID;
	/** The model column: the main board's name, whose tooltip gives the board's version. */
	static final int boardVersionColumn = DeviceColumns.HW_ID;
	/** The expansion column, whose tooltip gives its whole text. */
	static final int statusColumn = DeviceColumns.EXPANSION;
	static final int firmwareColumn = DeviceColumns.FIRMWARE;
	static final int storageColumn = DeviceColumns.SD_CARD;
	static final int batteryColumn = DeviceColumns.BATTERY;

	private DeviceTableColumns() {
	}
}
