package com.elvazo.comms.radioProtocol;

import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.serial.JsscSerialPort;

/**
 * Reads the readings a board sends over its serial port, in the {@link LiteProtocol}, and sends
 * each to the handlers waiting for this one's data as a {@link #MSG_ID_READING} message whose
 * payload is the values (double[]).
 */
public class CommsProtocolRadio extends CallbackHandler {

	/** Message id of a reading. */
	public static final int MSG_ID_READING = 60;

	private final JsscSerialPort port;
	private final LiteProtocol protocol;

	public CommsProtocolRadio(JsscSerialPort port, LiteProtocol protocol) {
		this.port = port;
		this.protocol = protocol;
		setThreadName(getClass().getSimpleName() + " " + protocol.getUniqueId());
	}

	/** Opens the port and starts reading. */
	public void connect() throws ShimmerException {
		port.setDataListener(this::receive);
		port.open();
	}

	/** Stops reading and closes the port. */
	public void disconnect() throws ShimmerException {
		port.setDataListener(null);
		port.close();
	}

	private void receive(byte[] bytes) {
		for (double[] reading : protocol.decode(bytes)) {
			sendCallBackMsg(MSG_ID_READING, reading);
		}
	}
}
