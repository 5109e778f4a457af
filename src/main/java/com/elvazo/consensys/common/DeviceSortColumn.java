package com.elvazo.consensys.common;

/**
 * The device table column a device list is sorted by.
 */
public enum DeviceSortColumn {
	LOCATION, BT_RADIO_ID, HW_ID, EXPANSION, FIRMWARE, SD_CARD, TIME, BATTERY, NAME
}
