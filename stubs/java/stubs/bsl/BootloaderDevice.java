/*
 * Stand-in for the bootstrap loader of a device's microcontroller, on the device's end of a
 * serial line (see PtyPair). The base of the emulated loaders: it holds the flash memory and
 * runs the loop that answers the program.
 */
package stubs.bsl;

import java.util.Arrays;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

/**
 * An emulated bootstrap loader: a flash memory (erased to 0xFF, programmed by clearing bits) and
 * a thread that reads the program's requests from the serial port and answers them.
 */
public abstract class BootloaderDevice implements AutoCloseable {

	/** Returned by {@link #readByte(int)} when nothing came in time. */
	protected static final int TIMEOUT = -1;

	protected final byte[] memory;
	private final long memoryBase;
	private final SerialPort port;
	private final Thread thread;
	private volatile boolean running = true;

	/**
	 * Opens the serial port and starts answering on it.
	 *
	 * @param memoryBase the lowest address of the memory
	 * @param memorySize its size in bytes
	 */
	protected BootloaderDevice(String devicePort, long memoryBase, int memorySize) throws SerialPortException {
		this.memoryBase = memoryBase;
		this.memory = new byte[memorySize];
		Arrays.fill(memory, (byte) 0xFF);
		port = new SerialPort(devicePort);
		port.openPort();
		thread = new Thread(this::serve, getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}

	private void serve() {
		while (running) {
			try {
				int first = readByte(100);
				if (first != TIMEOUT) {
					handle(first);
				}
			} catch (SerialPortException e) {
				if (running) {
					System.err.println(getClass().getSimpleName() + ": " + e.getMessage());
				}
				return;
			}
		}
	}

	/** Answers the request that starts with this byte. */
	protected abstract void handle(int first) throws SerialPortException;

	/** @return the next byte as 0-255, or {@link #TIMEOUT} */
	protected final int readByte(int timeoutMillis) throws SerialPortException {
		try {
			return port.readBytes(1, timeoutMillis)[0] & 0xFF;
		} catch (SerialPortTimeoutException e) {
			return TIMEOUT;
		}
	}

	/** @return the next {@code count} bytes, or null when they did not all come in time */
	protected final byte[] readBytes(int count, int timeoutMillis) throws SerialPortException {
		if (count == 0) {
			return new byte[0];
		}
		try {
			return port.readBytes(count, timeoutMillis);
		} catch (SerialPortTimeoutException e) {
			return null;
		}
	}

	protected final void write(byte... bytes) throws SerialPortException {
		port.writeBytes(bytes);
	}

	protected final boolean inMemory(long address, int length) {
		return address >= memoryBase && address + length <= memoryBase + memory.length;
	}

	/** Programs bytes into the flash: a bit once cleared stays cleared until an erase. */
	protected final synchronized void program(long address, byte[] data, int offset, int length) {
		for (int i = 0; i < length; i++) {
			int index = (int) (address - memoryBase) + i;
			memory[index] = (byte) (memory[index] & data[offset + i]);
		}
	}

	/** Erases a range of the flash to 0xFF. */
	protected final synchronized void erase(long address, int length) {
		int from = (int) Math.max(0, address - memoryBase);
		int to = (int) Math.min(memory.length, address - memoryBase + length);
		if (from < to) {
			Arrays.fill(memory, from, to, (byte) 0xFF);
		}
	}

	/** @return a copy of the memory from an address */
	public final synchronized byte[] read(long address, int length) {
		int from = (int) (address - memoryBase);
		return Arrays.copyOfRange(memory, from, from + length);
	}

	/** Stops answering and closes the port. */
	@Override
	public void close() {
		running = false;
		try {
			thread.join(1000);
			port.closePort();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (SerialPortException e) {
			// already closed
		}
	}
}
