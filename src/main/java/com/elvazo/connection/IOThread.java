package com.elvazo.connection;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.pcDriver.PcShimmerDevice;
import com.elvazo.shimmer3.communication.SerialPortComm;

import java.util.Arrays;
import java.util.List;

import jssc.SerialPortException;

/**
 * Talks to one Bluetooth sensor over its serial port: sends the device's queued instructions one
 * at a time, waits for each to be acknowledged (and answered, for the ones that read), and splits
 * what the device sends into acknowledgements, responses and data packets.
 * <p>
 * <b>The Bluetooth serial protocol.</b> The host sends an instruction as one command byte
 * followed by the command's fixed-length arguments. The device acknowledges each instruction it
 * has carried out with {@link #ACK} (0xFF); an instruction that reads is answered, right after the
 * acknowledgement, with its response code followed by the response's fixed-length payload.
 * <table>
 * <caption>Instructions</caption>
 * <tr><th>Command</th><th>Arguments</th><th>Answer after the ACK</th></tr>
 * <tr><td>0x01 {@link #GET_VERSION}</td><td>none</td><td>0x81 {@link #VERSION_RESPONSE} and 8
 * bytes: hardware version, firmware identifier, firmware major, minor and internal version,
 * expansion board id, revision and special revision</td></tr>
 * <tr><td>0x02 {@link #GET_CONFIG_BYTES}</td><td>none</td><td>0x82
 * {@link #CONFIG_BYTES_RESPONSE} and the 384 config bytes (layout: {@code ShimmerDevice})</td></tr>
 * <tr><td>0x03 {@link #SET_CONFIG_BYTES}</td><td>the 384 config bytes</td><td>none</td></tr>
 * <tr><td>0x04 {@link #SET_CRC_MODE}</td><td>1 byte: number of CRC bytes (0, 1 or 2) at the end
 * of each data packet</td><td>none</td></tr>
 * <tr><td>0x05 {@link #START_STREAMING}</td><td>none</td><td>none; data packets follow</td></tr>
 * <tr><td>0x06 {@link #STOP_STREAMING}</td><td>none</td><td>none; the ACK follows the last data
 * packet</td></tr>
 * <tr><td>0x08 {@link #GET_BATTERY}</td><td>none</td><td>0x88 {@link #BATTERY_RESPONSE} and 2 bytes:
 * the battery voltage in millivolts (little-endian)</td></tr>
 * </table>
 * While streaming, the device sends one data packet per sample: {@link #DATA_PACKET} (0x00), a
 * 3-byte timestamp in ticks of its 32768 Hz clock (little-endian, wrapping after 2^24 ticks),
 * 2 bytes per channel of its enabled sensors (signed, little-endian; sensors in ascending id,
 * their axes in order), then the CRC bytes set with {@link #SET_CRC_MODE}. The CRC is
 * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) over the packet from its first byte to
 * its last channel byte; one CRC byte is the low byte of it, two are the low byte then the high
 * byte.
 * <p>
 * Errors: a data packet whose CRC does not match is dropped, and the stream is read again from
 * the byte after its first, so the next whole packet is found; bytes that start nothing expected
 * are dropped. An instruction not acknowledged (or answered) within {@link #ACK_TIMEOUT_MILLIS}
 * (or {@link #RESPONSE_TIMEOUT_MILLIS}), or a port that fails, ends the connection: the device
 * reports the connection failed while it was being initialised and lost after.
 */
public class IOThread extends Thread {

	/** Acknowledgement of an instruction. */
	public static final int ACK = 0xFF;
	/** First byte of a data packet. */
	public static final int DATA_PACKET = 0x00;

	public static final int GET_VERSION = 0x01;
	public static final int GET_CONFIG_BYTES = 0x02;
	public static final int SET_CONFIG_BYTES = 0x03;
	public static final int SET_CRC_MODE = 0x04;
	public static final int START_STREAMING = 0x05;
	public static final int STOP_STREAMING = 0x06;
	public static final int GET_BATTERY = 0x08;

	public static final int VERSION_RESPONSE = 0x81;
	public static final int CONFIG_BYTES_RESPONSE = 0x82;
	public static final int BATTERY_RESPONSE = 0x88;

	/** Length of the version response's payload. */
	public static final int VERSION_RESPONSE_LENGTH = 8;
	/** Length of the config bytes response's payload. */
	public static final int CONFIG_BYTES_RESPONSE_LENGTH = 384;

	/** Bytes of a data packet before its channels: the packet type and the timestamp. */
	public static final int DATA_PACKET_HEADER_SIZE = 4;

	/** Longest wait for an instruction's acknowledgement, in ms. */
	public static final int ACK_TIMEOUT_MILLIS = 2000;
	/** Longest wait for a response after its acknowledgement, in ms. */
	public static final int RESPONSE_TIMEOUT_MILLIS = 2000;

	/** How long the thread sleeps when the port has nothing to read, in ms. */
	private static final int POLL_MILLIS = 2;

	private final PcShimmerDevice device;
	private final List<byte[]> instructions;
	private final DebugLogger logger;

	/** Instruction sent and not yet completed; guarded by the instruction list. */
	private byte[] current;
	private boolean awaitingResponse;
	private long deadline;

	/** True between the acknowledgements of START_STREAMING and STOP_STREAMING. */
	private volatile boolean deviceStreaming;

	private byte[] buffer = new byte[1024];
	private int length;
	private int droppedPackets;

	public IOThread(PcShimmerDevice device) {
		this.device = device;
		this.instructions = device.getInstructionList();
		this.logger = new DebugLogger(IOThread.class.getSimpleName() + " " + device.getUniqueId(), false);
		setDaemon(true);
	}

	@Override
	public void run() {
		SerialPortComm port = device.getSerialPortComm();
		try {
			while (!isInterrupted()) {
				sendNextInstruction(port);
				boolean received = readAvailable(port);
				if (received) {
					parse();
				}
				if (isTimedOut()) {
					device.instructionTimedOut(current, awaitingResponse);
					return;
				}
				if (!received) {
					Thread.sleep(POLL_MILLIS);
				}
			}
		} catch (SerialPortException e) {
			if (!isInterrupted()) {
				device.portFailed(e.getMessage());
			}
		} catch (InterruptedException e) {
			// stopped by the device
		}
	}

	/**
	 * True when no instruction is waiting or in progress.
	 */
	public boolean isIdle() {
		synchronized (instructions) {
			return current == null && instructions.isEmpty();
		}
	}

	/** True while the device sends data packets. */
	public boolean isDeviceStreaming() {
		return deviceStreaming;
	}

	/** Number of data packets dropped for a CRC that did not match. */
	public int getDroppedPackets() {
		return droppedPackets;
	}

	private void sendNextInstruction(SerialPortComm port) throws SerialPortException {
		byte[] next;
		synchronized (instructions) {
			if (current != null || instructions.isEmpty()) {
				return;
			}
			next = instructions.remove(0);
			current = next;
		}
		awaitingResponse = false;
		deadline = System.currentTimeMillis() + ACK_TIMEOUT_MILLIS;
		logger.log("Sending " + DebugLogger.toHexString(Arrays.copyOf(next, Math.min(next.length, 8))));
		port.writeBytes(next);
	}

	private boolean readAvailable(SerialPortComm port) throws SerialPortException {
		int waiting = port.getInputBufferBytesCount();
		if (waiting <= 0) {
			return false;
		}
		byte[] bytes = port.readBytes(waiting);
		if (bytes == null || bytes.length == 0) {
			return false;
		}
		if (length + bytes.length > buffer.length) {
			buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, length + bytes.length));
		}
		System.arraycopy(bytes, 0, buffer, length, bytes.length);
		length += bytes.length;
		return true;
	}

	private boolean isTimedOut() {
		synchronized (instructions) {
			return current != null && System.currentTimeMillis() > deadline;
		}
	}

	/** Takes every whole acknowledgement, response and data packet off the front of the buffer. */
	private void parse() {
		long now = System.currentTimeMillis();
		while (length > 0) {
			int first = buffer[0] & 0xFF;
			byte[] instruction = current;
			if (first == DATA_PACKET && deviceStreaming) {
				int size = device.getStreamPacketSize();
				int crcBytes = device.getStreamCrcBytes();
				if (length < size + crcBytes) {
					return;
				}
				if (crcMatches(buffer, size, crcBytes)) {
					device.dataPacketReceived(Arrays.copyOf(buffer, size), now);
					consume(size + crcBytes);
				} else {
					droppedPackets++;
					logger.log("Data packet dropped: CRC does not match");
					consume(1);
				}
			} else if (first == ACK && instruction != null && !awaitingResponse) {
				consume(1);
				acknowledged(instruction);
			} else if (instruction != null && awaitingResponse && first == responseCodeFor(instruction[0] & 0xFF)) {
				int payloadLength = responseLengthFor(instruction[0] & 0xFF);
				if (length < 1 + payloadLength) {
					return;
				}
				byte[] payload = Arrays.copyOfRange(buffer, 1, 1 + payloadLength);
				consume(1 + payloadLength);
				complete(instruction, payload);
			} else {
				consume(1);
			}
		}
	}

	private void acknowledged(byte[] instruction) {
		int command = instruction[0] & 0xFF;
		if (command == START_STREAMING) {
			deviceStreaming = true;
		} else if (command == STOP_STREAMING) {
			deviceStreaming = false;
		}
		if (responseCodeFor(command) >= 0) {
			awaitingResponse = true;
			deadline = System.currentTimeMillis() + RESPONSE_TIMEOUT_MILLIS;
		} else {
			complete(instruction, null);
		}
	}

	private void complete(byte[] instruction, byte[] response) {
		synchronized (instructions) {
			current = null;
		}
		awaitingResponse = false;
		device.instructionCompleted(instruction, response);
	}

	private void consume(int count) {
		System.arraycopy(buffer, count, buffer, 0, length - count);
		length -= count;
	}

	/** Response code that answers a command, or -1 for a command answered by its ACK alone. */
	public static int responseCodeFor(int command) {
		switch (command) {
		case GET_VERSION:
			return VERSION_RESPONSE;
		case GET_CONFIG_BYTES:
			return CONFIG_BYTES_RESPONSE;
		case GET_BATTERY:
			return BATTERY_RESPONSE;
		default:
			return -1;
		}
	}

	/** Length of the payload of the response that answers a command; 0 for none. */
	public static int responseLengthFor(int command) {
		switch (command) {
		case GET_VERSION:
			return VERSION_RESPONSE_LENGTH;
		case GET_CONFIG_BYTES:
			return CONFIG_BYTES_RESPONSE_LENGTH;
		case GET_BATTERY:
			return 2;
		default:
			return 0;
		}
	}

	/**
	 * True when the crcBytes bytes after the first size bytes of the packet hold the CRC of those
	 * size bytes (always true without CRC bytes).
	 */
	public static boolean crcMatches(byte[] packet, int size, int crcBytes) {
		if (crcBytes == 0) {
			return true;
		}
		int crc = crc16(packet, 0, size);
		if ((packet[size] & 0xFF) != (crc & 0xFF)) {
			return false;
		}
		return crcBytes == 1 || (packet[size + 1] & 0xFF) == ((crc >> 8) & 0xFF);
	}

	/** CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) of length bytes from offset. */
	public static int crc16(byte[] bytes, int offset, int length) {
		int crc = 0xFFFF;
		for (int i = offset; i < offset + length; i++) {
			crc ^= (bytes[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			crc &= 0xFFFF;
		}
		return crc;
	}
}
