package com.elvazo.driver;

import com.elvazo.connection.ConnectionState;
import com.elvazo.managers.bluetoothManagerPc.PairingState;

/**
 * The payload of the messages about one Bluetooth device: the address or port it is known by,
 * with either the progress of pairing it, the state of its connection, or the code of the
 * response it gave.
 */
public class CallbackPayload {

	/** Address or COM port of the device. */
	public final String address;

	/** Progress of pairing the device, for pairing messages. */
	public PairingState pairingState;

	/** State of the connection, for connection-state messages. */
	public ConnectionState connectionState;

	/** Code of the device's response, for response messages. */
	public int code;

	public CallbackPayload(String address, PairingState pairingState) {
		this.address = address;
		this.pairingState = pairingState;
	}

	public CallbackPayload(String address, ConnectionState connectionState) {
		this.address = address;
		this.connectionState = connectionState;
	}
}
