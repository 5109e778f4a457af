package com.elvazo.bsl.msp430;

import com.elvazo.bsl.FirmwareLoader.BslFamily;
import com.elvazo.bsl.BslConfig;
import com.elvazo.bsl.BslException;
import com.elvazo.bsl.msp430.BootloaderBase.DeviceSeries;
import com.elvazo.driverUtilities.DebugLogger;

/**
 * Driver of the flash bootstrap loader of the 5xx and 6xx devices. A packet is the header 0x80,
 * the length of its core (2 bytes, low first), the core (a command byte and its arguments) and a
 * CRC-CCITT of the core (low byte first). The loader first answers each packet with one byte
 * (0x00 when it took the packet), then, for most commands, with a packet whose core is either
 * 0x3B and a status byte (0x00 meaning success) or 0x3A and data.
 */
public final class ExtendedBslDriver extends BslDriver {

	private static final byte HEADER = (byte) 0x80;
	private static final byte RX_DATA_BLOCK = 0x10;
	private static final byte RX_PASSWORD = 0x11;
	private static final byte ERASE_SEGMENT = 0x12;
	private static final byte TOGGLE_INFO = 0x13;
	private static final byte MASS_ERASE = 0x15;
	private static final byte TX_BSL_VERSION = 0x19;
	private static final byte ACK = 0x00;
	private static final byte RESPONSE_DATA = 0x3A;
	private static final byte RESPONSE_MESSAGE = 0x3B;
	private static final byte MESSAGE_SUCCESS = 0x00;
	private static final byte MESSAGE_LOCKED = 0x04;
	private static final byte MESSAGE_PASSWORD_ERROR = 0x05;
	private static final int PASSWORD_LENGTH = 32;
	/** The most core bytes a reply is taken with. */
	private static final int MAX_REPLY_CORE = 260;

	/**
	 * Whether InfoMem segment A is locked against erase and write. The device comes out of reset
	 * with it locked; each {@link #toggleInfoMemALock()} flips it.
	 */
	public boolean infoMemALocked = true;

	private final SerialLink link = new SerialLink();
	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), false);

	@Override
	public void sendData(byte[] data, int address, int size) throws BslException {
		int maxBlock = BslConfig.forFamily(BslFamily.EXTENDED).maxBlockSize;
		int offset = 0;
		while (offset < size) {
			int length = Math.min(maxBlock, size - offset);
			byte[] core = new byte[4 + length];
			core[0] = RX_DATA_BLOCK;
			putAddress(core, address + offset);
			System.arraycopy(data, offset, core, 4, length);
			sendWithMessage(core);
			offset += length;
		}
	}

	@Override
	public void readVersion() throws BslException {
		byte[] reply = sendWithReply(new byte[] { TX_BSL_VERSION });
		if (reply[0] != RESPONSE_DATA || reply.length < 5) {
			BslException exception = new BslException(1037);
			exception.errorDetails = "Expected a version, received " + DebugLogger.bytesToHexStringFormatted(reply);
			throw exception;
		}
		version = "Vendor=0x" + DebugLogger.byteToHexString(reply[1]) + "\tInterpreter=0x"
				+ DebugLogger.byteToHexString(reply[2]) + "\tAPI=0x" + DebugLogger.byteToHexString(reply[3])
				+ "\tPeripheral interface=0x" + DebugLogger.byteToHexString(reply[4]);
	}

	/**
	 * Sends the password of an erased device (32 bytes 0xFF), which unlocks the loader after a
	 * mass erase.
	 */
	@Override
	public void sendRxPassword() throws BslException {
		byte[] core = new byte[1 + PASSWORD_LENGTH];
		core[0] = RX_PASSWORD;
		for (int i = 1; i < core.length; i++) {
			core[i] = (byte) 0xFF;
		}
		sendWithMessage(core);
	}

	@Override
	public void massErase() throws BslException {
		sendWithMessage(new byte[] { MASS_ERASE });
	}

	/** Erases the flash segment that holds {@code address}. */
	public void eraseSegment(int address) throws BslException {
		byte[] core = new byte[4];
		core[0] = ERASE_SEGMENT;
		putAddress(core, address);
		sendWithMessage(core);
	}

	/** Locks InfoMem segment A when it is unlocked and the reverse. */
	public void toggleInfoMemALock() throws BslException {
		sendWithMessage(new byte[] { TOGGLE_INFO });
		infoMemALocked = !infoMemALocked;
	}

	@Override
	public void setDebug(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
		this.link.debugEnabled = debugEnabled;
		logger.setEnabled(debugEnabled);
	}

	@Override
	public SerialLink getSerialPort() {
		return link;
	}

	private static void putAddress(byte[] core, int address) {
		core[1] = (byte) address;
		core[2] = (byte) (address >> 8);
		core[3] = (byte) (address >> 16);
	}

	/**
	 * Sends the first {@code size} bytes of a command core as one packet and waits for the
	 * loader to take it.
	 *
	 * @throws BslException 1037 when the loader answers with an error byte
	 */
	public void sendCommand(byte[] message, int size) throws BslException {
		byte[] packet = new byte[size + 5];
		packet[0] = HEADER;
		packet[1] = (byte) size;
		packet[2] = (byte) (size >> 8);
		System.arraycopy(message, 0, packet, 3, size);
		ChecksumCalculator crc = new ChecksumCalculator(DeviceSeries.SERIES_5_6xx);
		crc.update(message, size);
		packet[size + 3] = (byte) crc.getLowByte();
		packet[size + 4] = (byte) crc.getHighByte();
		link.sendBytes(packet, packet.length);

		byte[] ack = link.receiveBytes(1);
		if (ack[0] != ACK) {
			BslException exception = new BslException(1037);
			exception.errorDetails = "Expected ACK [0x00], Received " + DebugLogger.byteToHexStringFormatted(ack[0]);
			throw exception;
		}
	}

	/** Sends a command and reads the core of the packet the loader answers with. */
	private byte[] sendWithReply(byte[] core) throws BslException {
		sendCommand(core, core.length);

		byte[] header = link.receiveBytes(1);
		if (header[0] != HEADER) {
			throw new BslException(1030);
		}
		byte[] lengthBytes = link.receiveBytes(2);
		int length = (lengthBytes[0] & 0xFF) | ((lengthBytes[1] & 0xFF) << 8);
		if (length == 0) {
			throw new BslException(1039);
		}
		if (length > MAX_REPLY_CORE) {
			throw new BslException(1035);
		}
		byte[] reply = link.receiveBytes(length);
		byte[] check = link.receiveBytes(2);
		ChecksumCalculator crc = new ChecksumCalculator(DeviceSeries.SERIES_5_6xx);
		if (crc.verify(reply, length, (check[0] & 0xFF) | ((check[1] & 0xFF) << 8)) == 0) {
			throw new BslException(1031);
		}
		logger.log("Reply " + DebugLogger.bytesToHexStringFormatted(reply));
		return reply;
	}

	/** Sends a command whose reply is a status message, and checks that it reports success. */
	private void sendWithMessage(byte[] core) throws BslException {
		byte[] reply = sendWithReply(core);
		if (reply[0] == RESPONSE_MESSAGE && reply.length >= 2 && reply[1] == MESSAGE_SUCCESS) {
			return;
		}
		BslException exception;
		if (reply[0] == RESPONSE_MESSAGE && reply.length >= 2
				&& (reply[1] == MESSAGE_LOCKED || reply[1] == MESSAGE_PASSWORD_ERROR)) {
			exception = new BslException(1036);
		} else {
			exception = new BslException(1037);
		}
		exception.errorDetails = "Command 0x" + DebugLogger.byteToHexString(core[0]) + " answered with "
				+ DebugLogger.bytesToHexStringFormatted(reply);
		throw exception;
	}
}
