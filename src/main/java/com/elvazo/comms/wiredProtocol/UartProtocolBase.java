package com.elvazo.comms.wiredProtocol;

import com.elvazo.comms.serial.SerialPortInterface;
import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.DeviceState;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * The binary packet protocol spoken over the UART of a device in a dock, or of a radio dongle.
 * <p>
 * A packet is: the start byte '$' (0x24), the type byte ({@link AccessType}), a length byte (the
 * number of bytes that follow up to the CRC: 2 plus the payload), the component's address byte,
 * the property's sub-address byte, the payload, and a CRC of all the bytes before it (CRC-16/CCITT:
 * polynomial 0x1021, start value 0xFFFF), low byte first. A device answers a read with data, a
 * write with an acknowledgement (or, for some properties, nothing), and a packet it cannot take
 * with a rejection of the command, the argument or the CRC; answers name the same component and
 * property as the packet they answer.
 * <p>
 * Every packet received intact is sent on to the handlers waiting for this one's data as a
 * {@link #MSG_ID_PACKET} message with the {@link UartMessage}. A sender may also wait for the
 * answer to its packet: a packet whose CRC does not match, a rejection or no answer in time is
 * then thrown as a {@link ShimmerCommException} with one of the error codes below, and the latest
 * such failure is kept in {@link #lastException}.
 */
public abstract class UartProtocolBase extends CallbackHandler {

	/** Message id of a received packet sent to the waiting handlers. */
	public static final int MSG_ID_PACKET = 52;
	/** Start byte of every packet. */
	public static final byte START = 0x24;
	/** Largest payload a packet can carry. */
	public static final int MAX_PAYLOAD = 253;

	/** Action code of failures of this protocol. */
	public static final int ACTION_UART = 3040;
	/** No answer in time. */
	public static final int ERROR_NO_RESPONSE = 3041;
	/** An answer arrived whose CRC does not match. */
	public static final int ERROR_BAD_CRC = 3042;
	/** The device found the CRC of the packet sent to it wrong. */
	public static final int ERROR_DEVICE_BAD_CRC = 3043;
	/** The device does not know the command. */
	public static final int ERROR_DEVICE_BAD_COMMAND = 3044;
	/** The device does not take the command's argument. */
	public static final int ERROR_DEVICE_BAD_ARGUMENT = 3045;
	/** A payload longer than {@link #MAX_PAYLOAD}. */
	public static final int ERROR_PAYLOAD_TOO_LONG = 3046;
	/** An answer whose body has not the length asked for. */
	public static final int ERROR_REPLY_LENGTH = 3047;

	protected final String comPort;
	protected final String uniqueId;
	protected final int baudRate;
	protected final SerialPortInterface port;
	protected final DebugLogger logger;

	/** Set by the protocol once it is ready for use. */
	protected volatile boolean initialised = false;
	/** The latest failure of the link: a bad CRC, a rejection or a missed answer. */
	public volatile ShimmerCommException lastException = null;

	private volatile boolean active = false;
	private volatile boolean inUse = false;

	private final Object sendLock = new Object();
	private final Object replyLock = new Object();
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private ComponentProperty awaited = null;
	private boolean awaiting = false;
	private UartMessage reply = null;
	private ShimmerCommException replyError = null;

	/**
	 * @param comPort the port's name, for messages
	 * @param uniqueId the device the port leads to, for messages
	 * @param baudRate the port's baud rate
	 * @param port the port
	 */
	protected UartProtocolBase(String comPort, String uniqueId, int baudRate, SerialPortInterface port) {
		this.comPort = comPort;
		this.uniqueId = uniqueId;
		this.baudRate = baudRate;
		this.port = port;
		this.logger = new DebugLogger(getClass().getSimpleName() + " " + uniqueId, false);
	}

	/** The state of the device behind the protocol. */
	public abstract DeviceState getState();

	/**
	 * Whether received packets are sent on to the waiting handlers; answers awaited by a sender
	 * reach it either way.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Opens the port, unless it is open, and starts reading packets from it.
	 */
	public void connect() throws ShimmerCommException {
		if (port.isOpen()) {
			return;
		}
		synchronized (received) {
			received.reset();
		}
		try {
			port.setDataListener(this::receive);
			port.open();
		} catch (ShimmerException e) {
			throw portFailure(e);
		}
	}

	/**
	 * Stops reading packets and closes the port.
	 */
	public void disconnect() throws ShimmerCommException {
		try {
			port.setDataListener(null);
			port.close();
		} catch (ShimmerException e) {
			throw portFailure(e);
		}
	}

	public boolean isOpen() {
		return port.isOpen();
	}

	/** Whether a sender is waiting for an answer. */
	public boolean isInUse() {
		return inUse;
	}

	/** Sends a read of the property with the given arguments; see {@link #send}. */
	public UartMessage sendRead(ComponentProperty property, int timeoutMillis, byte[] arguments) throws ShimmerCommException {
		return send(AccessType.READ, property, timeoutMillis, arguments);
	}

	/** Sends a write of the property with the given value; see {@link #send}. */
	public UartMessage sendWrite(ComponentProperty property, int timeoutMillis, byte[] value) throws ShimmerCommException {
		return send(AccessType.WRITE, property, timeoutMillis, value);
	}

	/**
	 * Sends one packet. With a negative timeout it returns at once (null); answers then arrive as
	 * messages only. Otherwise it waits up to timeoutMillis for the answer naming the same property
	 * and returns it, or null for a write of a property that is answered with nothing.
	 *
	 * @param type the packet type
	 * @param property the property, or null for none (address and sub-address 0)
	 * @param timeoutMillis how long to wait for the answer; negative for no wait
	 * @param payload the payload, or null for none
	 * @throws ShimmerCommException on a port failure, a payload too long, or (when waiting) no
	 *         answer, an answer with a bad CRC or a rejection
	 */
	public UartMessage send(AccessType type, ComponentProperty property, int timeoutMillis, byte[] payload)
			throws ShimmerCommException {
		byte[] packet = buildPacket(type, property, payload);
		if (packet == null) {
			throw failure(ERROR_PAYLOAD_TOO_LONG);
		}
		boolean wait = timeoutMillis >= 0 && !type.isResponse()
				&& !(type == AccessType.WRITE && property != null && property.noResponseExpected);
		synchronized (sendLock) {
			if (!wait) {
				write(packet);
				return null;
			}
			inUse = true;
			try {
				synchronized (replyLock) {
					awaited = property;
					awaiting = true;
					reply = null;
					replyError = null;
				}
				write(packet);
				return awaitReply(timeoutMillis);
			} finally {
				synchronized (replyLock) {
					awaiting = false;
					awaited = null;
				}
				inUse = false;
			}
		}
	}

	private void write(byte[] packet) throws ShimmerCommException {
		logger.log("TX " + DebugLogger.bytesToHexStringFormatted(packet));
		try {
			port.write(packet);
		} catch (ShimmerException e) {
			throw portFailure(e);
		}
	}

	private UartMessage awaitReply(int timeoutMillis) throws ShimmerCommException {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		UartMessage answer;
		synchronized (replyLock) {
			while (reply == null && replyError == null) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				try {
					replyLock.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			if (replyError != null) {
				throw replyError;
			}
			answer = reply;
		}
		if (answer == null) {
			throw record(failure(ERROR_NO_RESPONSE));
		}
		if (answer.type == AccessType.BAD_CRC_RESPONSE.toByte()) {
			throw record(failure(ERROR_DEVICE_BAD_CRC));
		} else if (answer.type == AccessType.BAD_CMD_RESPONSE.toByte()) {
			throw record(failure(ERROR_DEVICE_BAD_COMMAND));
		} else if (answer.type == AccessType.BAD_ARG_RESPONSE.toByte()) {
			throw record(failure(ERROR_DEVICE_BAD_ARGUMENT));
		}
		return answer;
	}

	/**
	 * Takes bytes as they arrive from the port and handles each complete packet in them.
	 */
	protected void receive(byte[] bytes) {
		synchronized (received) {
			received.write(bytes, 0, bytes.length);
			byte[] buffer = received.toByteArray();
			int used = parse(buffer);
			received.reset();
			received.write(buffer, used, buffer.length - used);
		}
	}

	/** Handles the complete packets at the start of the buffer; returns the bytes used up. */
	private int parse(byte[] buffer) {
		int pos = 0;
		while (true) {
			while (pos < buffer.length && buffer[pos] != START) {
				pos++;
			}
			if (buffer.length - pos < 3) {
				return pos;
			}
			int length = buffer[pos + 2] & 0xFF;
			if (length < 2) {
				// not a packet start: look for the next one
				pos++;
				continue;
			}
			int total = 3 + length + 2;
			if (buffer.length - pos < total) {
				return pos;
			}
			int crc = crc16(buffer, pos, 3 + length);
			int sent = (buffer[pos + 3 + length] & 0xFF) | ((buffer[pos + 4 + length] & 0xFF) << 8);
			if (crc != sent) {
				logger.log("RX bad CRC " + DebugLogger.bytesToHexStringFormatted(Arrays.copyOfRange(buffer, pos, pos + total)));
				ShimmerCommException e = record(failure(ERROR_BAD_CRC));
				synchronized (replyLock) {
					if (awaiting) {
						replyError = e;
						replyLock.notifyAll();
					}
				}
			} else {
				UartMessage message = new UartMessage(System.currentTimeMillis(), buffer[pos + 1], buffer[pos + 3],
						buffer[pos + 4], Arrays.copyOfRange(buffer, pos + 5, pos + 3 + length));
				logger.log("RX " + DebugLogger.bytesToHexStringFormatted(Arrays.copyOfRange(buffer, pos, pos + total)));
				dispatch(message);
			}
			pos += total;
		}
	}

	private void dispatch(UartMessage message) {
		synchronized (replyLock) {
			AccessType type = TestRegistry.accessTypeOf(message.type);
			if (awaiting && reply == null && type != null && type.isResponse() && message.isFor(awaited)) {
				reply = message;
				replyLock.notifyAll();
			}
		}
		if (active) {
			sendCallBackMsg(MSG_ID_PACKET, message);
		}
	}

	/**
	 * The packet of the given type, property and payload, or null when the payload is longer than
	 * {@link #MAX_PAYLOAD}.
	 */
	public static byte[] buildPacket(AccessType type, ComponentProperty property, byte[] payload) {
		byte[] body = payload == null ? new byte[0] : payload;
		if (body.length > MAX_PAYLOAD) {
			return null;
		}
		byte[] packet = new byte[5 + body.length + 2];
		packet[0] = START;
		packet[1] = type.toByte();
		packet[2] = (byte) (2 + body.length);
		packet[3] = property == null ? 0 : property.address;
		packet[4] = property == null ? 0 : property.subAddress;
		System.arraycopy(body, 0, packet, 5, body.length);
		int crc = crc16(packet, 0, 5 + body.length);
		packet[5 + body.length] = (byte) crc;
		packet[6 + body.length] = (byte) (crc >> 8);
		return packet;
	}

	/**
	 * CRC-16/CCITT (polynomial 0x1021, start value 0xFFFF, no reflection) of length bytes from
	 * offset.
	 */
	public static int crc16(byte[] bytes, int offset, int length) {
		int crc = 0xFFFF;
		for (int i = offset; i < offset + length; i++) {
			crc ^= (bytes[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
				crc &= 0xFFFF;
			}
		}
		return crc;
	}

	/** A failure of this protocol with the given low-level code. */
	protected ShimmerCommException failure(int lowLevelCode) {
		return new ShimmerCommException(uniqueId, comPort, ACTION_UART, lowLevelCode);
	}

	private ShimmerCommException portFailure(ShimmerException e) {
		ShimmerCommException exception = failure(e.errorCode);
		exception.setErrorDetails(e.getMessage(), e.getStackTrace());
		return record(exception);
	}

	private ShimmerCommException record(ShimmerCommException e) {
		lastException = e;
		return e;
	}
}
