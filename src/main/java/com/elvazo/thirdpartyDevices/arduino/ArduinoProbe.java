package com.elvazo.thirdpartyDevices.arduino;

import com.elvazo.comms.radioProtocol.CommsProtocolRadio;
import com.elvazo.connection.ConnectionState;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DeviceDescriptor;
import com.elvazo.driverUtilities.DeviceType;

/**
 * An Arduino on a serial port that sends its readings through the radio protocol: the protocol
 * given with {@link #setCommsProtocolRadio(CommsProtocolRadio)} carries them.
 */
public class ArduinoProbe extends ShimmerDevice {

	private static final long serialVersionUID = 1L;

	public static final DeviceDescriptor descriptor = new DeviceDescriptor(DeviceType.ARDUINO,
			"Arduino on a serial port");

	private transient CommsProtocolRadio commsProtocolRadio;

	public ArduinoProbe() {
		super();
		deviceType = DeviceType.ARDUINO;
		setDeviceName(deviceType.toString());
	}

	/**
	 * Takes its identity from the COM port set before: the unique id is the type's label and the
	 * port, so one probe per port.
	 */
	public void initialize() {
		uniqueId = DeviceType.ARDUINO.getLabel() + " " + getComPort();
		deviceId = uniqueId;
		setInitialised(true);
	}

	public void setCommsProtocolRadio(CommsProtocolRadio commsProtocolRadio) {
		this.commsProtocolRadio = commsProtocolRadio;
	}

	/**
	 * Opens the port through the radio protocol.
	 */
	@Override
	public void connect() throws ShimmerException {
		if (commsProtocolRadio == null) {
			throw new ShimmerException("No protocol set for " + uniqueId);
		}
		setConnectionState(ConnectionState.CONNECTING);
		commsProtocolRadio.connect();
		setConnectionState(ConnectionState.CONNECTED);
	}

	@Override
	public void disconnect() throws ShimmerException {
		if (commsProtocolRadio != null) {
			commsProtocolRadio.disconnect();
		}
		super.disconnect();
	}
}
