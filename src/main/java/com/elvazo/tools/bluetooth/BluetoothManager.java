package com.elvazo.tools.bluetooth;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;

/**
 * The Bluetooth manager of the standalone tools and examples: connects a sensor by its port and
 * passes on the messages of its devices to the handlers that wait for {@link #callbackObject}.
 */
public class BluetoothManager extends BluetoothConnectionManager {

	/** What to wait for to receive the messages of this manager's devices: the manager itself. */
	public final CallbackHandler callbackObject;

	public BluetoothManager() {
		callbackObject = this;
	}

	/**
	 * Connects the sensor reached through the port; connecting goes on on a thread of its own.
	 */
	public void connect(String port) {
		connectDevice(port);
	}
}
