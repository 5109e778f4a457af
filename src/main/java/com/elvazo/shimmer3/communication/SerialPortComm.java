package com.elvazo.shimmer3.communication;

import com.elvazo.comms.serial.SerialPortInterface;

import jssc.SerialPort;
import jssc.SerialPortException;

/**
 * The serial port a Bluetooth sensor is reached through: the virtual port of its Bluetooth serial
 * link (a COM port on Windows, /dev/rfcomm* on Linux). It is a jssc port that opens with 8 data
 * bits, 1 stop bit, no parity and no flow control; the baud rate of a Bluetooth serial link is
 * nominal. The port name may be mapped to another with the system property
 * {@code serial.port.<name>} (see {@link SerialPortInterface#resolvePortName(String)}), so the
 * code's port name can be pointed at a port of this machine.
 */
public class SerialPortComm extends SerialPort {

	/** Baud rate the port is opened at. */
	public static final int BAUD_RATE = SerialPort.BAUDRATE_115200;

	/** The port name as the code gave it, before any mapping. */
	private final String requestedName;

	public SerialPortComm(String portName) {
		super(SerialPortInterface.resolvePortName(portName));
		this.requestedName = portName;
	}

	/** The port name as the code gave it; {@link #getPortName()} is the port actually opened. */
	public String getRequestedName() {
		return requestedName;
	}

	/**
	 * Opens the port and sets its line parameters; a port whose parameters cannot be set is
	 * closed again.
	 */
	@Override
	public synchronized boolean openPort() throws SerialPortException {
		boolean opened = super.openPort();
		try {
			setParams(BAUD_RATE, DATABITS_8, STOPBITS_1, PARITY_NONE);
			setFlowControlMode(FLOWCONTROL_NONE);
			purgePort(PURGE_RXCLEAR | PURGE_TXCLEAR);
		} catch (SerialPortException e) {
			super.closePort();
			throw e;
		}
		return opened;
	}
}
