package com.elvazo.driver;

/**
 * The link a device is reached through: Bluetooth, a dock slot, the files of its SD card, an
 * IEEE 802.15.4 radio or a USB HID port.
 */
public enum CommType {
	BLUETOOTH,
	DOCK,
	SD,
	IEEE802154,
	HID
}
