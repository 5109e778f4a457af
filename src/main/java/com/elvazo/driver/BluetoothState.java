package com.elvazo.driver;

/**
 * Which Bluetooth radios a device has switched on. The text of each state is what menus show and
 * what they are matched back by.
 */
public enum BluetoothState {
	BT_CLASSIC_BLE_ENABLED("BT Classic + BLE"),
	BT_CLASSIC_ENABLED("BT Classic only"),
	BLE_ENABLED("BLE only"),
	NONE_ENABLED("None");

	private final String label;

	BluetoothState(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
