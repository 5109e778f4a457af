package com.elvazo.bsl.bootstm32;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UncheckedIOException;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

/**
 * Bridge from {@link SerialPort} to {@link InputStream}, with a read of one byte that waits at
 * most a given time ({@link #readUnsignedByte(int)}). A read that gets nothing in time fails with
 * an {@link UncheckedIOException} whose cause is an {@link InterruptedIOException}.
 */
public class TimedSerialPortInputStream extends InputStream {

	/** How long {@link #read()} waits in each round for a byte, in milliseconds. */
	private static final int POLL_MILLIS = 100;

	/** The serial port read from. */
	protected final SerialPort port;

	public TimedSerialPortInputStream(SerialPort port) {
		this.port = port;
	}

	/**
	 * Reads one byte.
	 *
	 * @param timeout the most time to wait for it, in milliseconds
	 * @return the byte (the value may be negative; subclasses mask it)
	 * @throws UncheckedIOException when no byte comes in time or the port fails
	 */
	public int readUnsignedByte(int timeout) {
		try {
			return port.readBytes(1, timeout)[0];
		} catch (SerialPortTimeoutException e) {
			throw new UncheckedIOException(new InterruptedIOException("No byte within " + timeout + " ms"));
		} catch (SerialPortException e) {
			throw new UncheckedIOException(new IOException(e));
		}
	}

	/**
	 * Waits for the first byte as {@link #read()} does, then reads the bytes waiting into the
	 * buffer from {@code offset} on, at most {@code length}.
	 *
	 * @return how many bytes were read, -1 once the port is closed
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) {
		int count = 0;
		try {
			while (count < length && port.isOpened()) {
				int available = port.getInputBufferBytesCount();
				if (available > 0) {
					byte[] in = port.readBytes(Math.min(available, length - count));
					System.arraycopy(in, 0, buffer, offset + count, in.length);
					count += in.length;
				} else if (count > 0) {
					break;
				} else {
					Thread.sleep(1);
				}
			}
		} catch (SerialPortException e) {
			throw new UncheckedIOException(new IOException(e));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return count == 0 && length > 0 && !port.isOpened() ? -1 : count;
	}

	/**
	 * Waits for one byte.
	 *
	 * @return the byte as 0-255, or -1 once the port is closed
	 */
	@Override
	public int read() throws IOException {
		while (port.isOpened()) {
			try {
				return port.readBytes(1, POLL_MILLIS)[0] & 0xFF;
			} catch (SerialPortTimeoutException e) {
				// nothing yet: wait again
			} catch (SerialPortException e) {
				if (!port.isOpened()) {
					break;
				}
				throw new IOException(e);
			}
		}
		return -1;
	}

	@Override
	public int available() throws IOException {
		try {
			return port.isOpened() ? port.getInputBufferBytesCount() : 0;
		} catch (SerialPortException e) {
			throw new IOException(e);
		}
	}
}
