package com.elvazo.driver.bluetooth;

/**
 * Whether the model of a device's Bluetooth module has been read from the device yet.
 */
public enum BtModelState {
	NOT_READ,
	READ
}
