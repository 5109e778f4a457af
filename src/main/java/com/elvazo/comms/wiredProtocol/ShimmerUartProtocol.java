package com.elvazo.comms.wiredProtocol;

import com.elvazo.comms.ConnectionListener;
import com.elvazo.comms.serial.SerialPortInterface;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DeviceState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The UART protocol ({@link UartProtocolBase}) to a device in a dock, at 115200 baud: reads and
 * writes of its configuration memory, its expansion board id and memory, and of the properties the
 * {@link UartCommand}s name. Each call opens the port when it is closed and leaves it open; a call
 * that fails marks the link for a {@link #reset()}.
 */
public class ShimmerUartProtocol extends UartProtocolBase {

	/** Baud rate of a docked device's UART. */
	public static final int BAUD_RATE = 115200;
	/** How long a command waits for its answer, in ms. */
	public static final int TIMEOUT_MS = 1000;

	/** Set when a command failed, so the link's state is not known; cleared by {@link #reset()}. */
	public volatile boolean resetRequired = false;

	/** Told of each step and result of a test run with {@link #runTest(UartCommand)}. */
	private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();

	/**
	 * @param comPort the port's name
	 * @param uniqueId the device, for messages
	 * @param port the port
	 */
	public ShimmerUartProtocol(String comPort, String uniqueId, SerialPortInterface port) {
		super(comPort, uniqueId, BAUD_RATE, port);
		setActive(true);
		initialised = true;
	}

	/** BUSY while a command waits for its answer, READY while the port is open, NONE otherwise. */
	@Override
	public DeviceState getState() {
		if (isInUse()) {
			return DeviceState.STATE_BUSY;
		} else if (isOpen()) {
			return DeviceState.STATE_READY;
		}
		return DeviceState.STATE_NONE;
	}

	/**
	 * Closes the port, drops what was received and the last failure, and clears
	 * {@link #resetRequired}.
	 */
	public void reset() {
		try {
			close();
		} catch (ShimmerCommException e) {
			logger.logException(e);
		}
		lastException = null;
		resetRequired = false;
	}

	public void close() throws ShimmerCommException {
		disconnect();
	}

	/** Reads the property of the command, sending the arguments (none when null); returns the body. */
	public byte[] readCommand(UartCommand command, byte[] arguments) throws ShimmerCommException {
		return read(command.component, arguments);
	}

	/** Adds a listener told of the messages of the tests run on this link. */
	public void addListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Runs a link test: reads the test's property and tells the listeners what came back. The test
	 * passes when the device answers with a body.
	 */
	public boolean runTest(UartCommand test) throws ShimmerCommException {
		postMessage(test.name + " = BEGUN");
		byte[] body = readCommand(test, null);
		boolean passed = body != null && body.length > 0;
		postMessage(test.name + (passed ? " = PASS: " + toHex(body) : " = FAIL: no answer"));
		return passed;
	}

	/** Tells the listeners of a test the message. */
	public void postMessage(String message) {
		for (ConnectionListener listener : listeners) {
			listener.onMessage(message);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02X", b & 0xff));
		}
		return text.toString();
	}

	/** Reads the property, sending the arguments (none when null); returns the body. */
	public byte[] read(ComponentProperty property, byte[] arguments) throws ShimmerCommException {
		return exchange(AccessType.READ, property, arguments).body;
	}

	/** Writes the property of the command. */
	public void writeCommand(UartCommand command, byte[] value) throws ShimmerCommException {
		exchange(AccessType.WRITE, command.component, value);
	}

	/** Reads size bytes (at most 255) of configuration memory from the address. */
	public byte[] readInfoMem(int address, int size) throws ShimmerCommException {
		byte[] body = exchange(AccessType.READ, MainProcessorProperty.infoMem, new byte[] { (byte) address, (byte) (address >> 8), (byte) size }).body;
		if (body.length != size) {
			throw fail(ERROR_REPLY_LENGTH);
		}
		return body;
	}

	/** Same as {@link #readInfoMem(int, int)}. */
	public byte[] readMemory(int address, int size) throws ShimmerCommException {
		return readInfoMem(address, size);
	}

	/** Writes the bytes (at most 250) to configuration memory from the address. */
	public void writeInfoMem(int address, byte[] data) throws ShimmerCommException {
		exchange(AccessType.WRITE, MainProcessorProperty.infoMem, addressed(address, true, data));
	}

	/** Reads the expansion board id. */
	public DaughterCardId readDaughterCardId() throws ShimmerCommException {
		byte[] body = exchange(AccessType.READ, ComponentProperties.DAUGHTER_CARD_ID, null).body;
		if (body.length < 3) {
			throw fail(ERROR_REPLY_LENGTH);
		}
		return new DaughterCardId(body[0] & 0xFF, body[1] & 0xFF, body[2] & 0xFF);
	}

	/** Writes the bytes to the expansion board id from the offset. */
	public void writeDaughterCardId(int offset, byte[] data) throws ShimmerCommException {
		exchange(AccessType.WRITE, ComponentProperties.DAUGHTER_CARD_ID, addressed(offset, false, data));
	}

	/** Writes the bytes to the expansion board's memory from the address. */
	public void writeExpansionBoardMemory(int address, byte[] data) throws ShimmerCommException {
		exchange(AccessType.WRITE, ComponentProperties.DAUGHTER_CARD_MEMORY, addressed(address, true, data));
	}

	/** The address (two bytes, little-endian, or one), the byte count and the bytes. */
	private static byte[] addressed(int address, boolean wide, byte[] data) {
		int header = wide ? 3 : 2;
		byte[] payload = new byte[header + data.length];
		payload[0] = (byte) address;
		if (wide) {
			payload[1] = (byte) (address >> 8);
		}
		payload[header - 1] = (byte) data.length;
		System.arraycopy(data, 0, payload, header, data.length);
		return payload;
	}

	private UartMessage exchange(AccessType type, ComponentProperty property, byte[] payload) throws ShimmerCommException {
		try {
			connect();
			return send(type, property, TIMEOUT_MS, payload);
		} catch (ShimmerCommException e) {
			resetRequired = true;
			throw e;
		}
	}

	private ShimmerCommException fail(int lowLevelCode) {
		resetRequired = true;
		ShimmerCommException e = failure(lowLevelCode);
		lastException = e;
		return e;
	}
}
