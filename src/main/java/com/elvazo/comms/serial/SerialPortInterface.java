package com.elvazo.comms.serial;

import com.elvazo.core.ShimmerException;

import java.util.function.Consumer;

/**
 * A serial port as the device protocols use it: opened and closed by the protocol, written a
 * message at a time, and read either by polling ({@link #read(int, int)}) or by a listener that
 * gets the bytes as they arrive ({@link #setDataListener(Consumer)}).
 * <p>
 * A port name may be mapped to another with the system property {@code serial.port.<name>}, so a
 * name the code gives (e.g. "COM11") can be pointed at a port of this machine (e.g. a
 * pseudo-terminal): see {@link #resolvePortName(String)}.
 */
public interface SerialPortInterface {

	/** Prefix of the system properties that map a port name to another. */
	String PORT_PROPERTY_PREFIX = "serial.port.";

	/**
	 * The port to open for a given name: the value of the system property
	 * {@code serial.port.<name>} when it is set, else the name itself.
	 */
	static String resolvePortName(String name) {
		if (name == null) {
			return null;
		}
		String mapped = System.getProperty(PORT_PROPERTY_PREFIX + name);
		return mapped == null || mapped.isEmpty() ? name : mapped;
	}

	/** Opens the port with 8 data bits, 1 stop bit and no parity at the port's baud rate. */
	void open() throws ShimmerException;

	/** Closes the port; closing a port that is not open does nothing. */
	void close() throws ShimmerException;

	boolean isOpen();

	/** The name of the port as given by the code. */
	String getPortName();

	/** Writes the bytes, in order. */
	void write(byte[] bytes) throws ShimmerException;

	/**
	 * Reads up to count bytes, waiting at most timeoutMillis for them: fewer (possibly none) when
	 * the time runs out.
	 */
	byte[] read(int count, int timeoutMillis) throws ShimmerException;

	/** Number of bytes received and not read yet. */
	int available() throws ShimmerException;

	/**
	 * Makes the listener receive the bytes as they arrive instead of leaving them for
	 * {@link #read(int, int)}; null removes it.
	 */
	void setDataListener(Consumer<byte[]> listener) throws ShimmerException;
}
