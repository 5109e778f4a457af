package com.elvazo.managers.bluetoothManagerPc;

import com.elvazo.driver.ShimmerDevice;

import java.util.Map;

/**
 * The Bluetooth manager of the desktop application: a {@link BluetoothConnectionManager} whose
 * table of connected devices the live-data views read directly.
 */
public class BluetoothManagerPc extends BluetoothConnectionManager {

	/** The devices whose connection is open, by port; the live table. */
	public static final Map<String, ShimmerDevice> connectionMap = getConnectedDevices();
}
