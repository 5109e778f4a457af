/*
 * Stand-in for the bootstrap loader (BSL) of an MSP430 microcontroller on a sensor or dock,
 * reached over a pseudo-terminal pair made with socat. It speaks either loader family the program
 * drives (com.elvazo.bsl.msp430): the ROM loader of the 1xx/2xx/4xx devices ("uart") or the flash
 * loader of the 5xx/6xx devices ("extended"), and keeps a flash memory the program writes.
 */
package stubs.bsl;

import jssc.SerialPortException;

/**
 * An emulated MSP430 bootstrap loader with 1 MB of address space. The loader starts locked: a
 * password equal to the interrupt vectors (0xFFE0-0xFFFF) unlocks it; a mass erase makes that
 * password 32 bytes 0xFF. InfoMem segment A (0x1980-0x19FF) starts locked against erase.
 */
public final class Msp430Bootloader extends BootloaderDevice {

	/** The loader family spoken. */
	public enum Family {
		/** 1xx/2xx/4xx ROM loader: sync byte, XOR-checked frames, one-byte answers. */
		UART,
		/** 5xx/6xx flash loader: CRC-checked packets, an acknowledge byte, then a reply packet. */
		EXTENDED
	}

	private static final int PASSWORD_ADDRESS = 0xFFE0;
	private static final int PASSWORD_LENGTH = 32;
	private static final int INFO_START = 0x1800;
	private static final int INFO_END = 0x1A00;
	private static final int INFO_A = 0x1980;
	private static final int FRAME_TIMEOUT_MS = 500;

	// 1xx/2xx/4xx
	private static final int SYNC = 0x80;
	private static final int DATA_ACK = 0x90;
	private static final int DATA_NAK = 0xA0;
	// 5xx/6xx
	private static final int MAX_CORE = 260;
	private static final int MESSAGE_SUCCESS = 0x00;
	private static final int MESSAGE_FLASH_FAIL = 0x02;
	private static final int MESSAGE_LOCKED = 0x04;
	private static final int MESSAGE_PASSWORD_ERROR = 0x05;
	private static final int MESSAGE_UNKNOWN_COMMAND = 0x07;

	private final Family family;
	private boolean locked = true;
	private boolean infoALocked = true;
	/** The baud rate code last set (5xx/6xx). */
	public volatile int baudRateCode = 0;

	public Msp430Bootloader(String devicePort, Family family) throws SerialPortException {
		super(devicePort, 0, 0x100000);
		this.family = family;
	}

	@Override
	protected void handle(int first) throws SerialPortException {
		if (first != SYNC) {
			return;
		}
		if (family == Family.UART) {
			write((byte) DATA_ACK);
			handleUartFrame();
		} else {
			handleExtendedPacket();
		}
	}

	// ------------------------------------------------------------------ 1xx/2xx/4xx

	/** Reads a frame: header, command, L1, L2, AL, AH, LL, LH, L1-4 data bytes, CKL, CKH. */
	private void handleUartFrame() throws SerialPortException {
		byte[] head = readBytes(4, FRAME_TIMEOUT_MS);
		if (head == null || (head[0] & 0xFF) != SYNC) {
			return;
		}
		int l1 = head[2] & 0xFF;
		int l2 = head[3] & 0xFF;
		byte[] rest = readBytes(l1 + 2, FRAME_TIMEOUT_MS);
		if (rest == null) {
			return;
		}
		byte[] frame = new byte[4 + l1];
		System.arraycopy(head, 0, frame, 0, 4);
		System.arraycopy(rest, 0, frame, 4, l1);
		int check = xorCheck(frame, frame.length);
		int received = (rest[l1] & 0xFF) | ((rest[l1 + 1] & 0xFF) << 8);
		if (l1 != l2 || l1 < 4 || check != received) {
			write((byte) DATA_NAK);
			return;
		}
		int command = frame[1] & 0xFF;
		int address = (frame[4] & 0xFF) | ((frame[5] & 0xFF) << 8);
		int dataLength = l1 - 4;
		switch (command) {
		case 0x10: // RX password
			locked = !(dataLength == PASSWORD_LENGTH && matchesPassword(frame, 8));
			write((byte) (locked ? DATA_NAK : DATA_ACK));
			break;
		case 0x18: // mass erase
			erase(0, memory.length);
			write((byte) DATA_ACK);
			break;
		case 0x12: // RX data block
			if (locked || !inMemory(address, dataLength)) {
				write((byte) DATA_NAK);
			} else {
				program(address, frame, 8, dataLength);
				write((byte) DATA_ACK);
			}
			break;
		case 0x1E: // TX BSL version
			if (locked) {
				write((byte) DATA_NAK);
			} else {
				sendUartData(versionBlock());
			}
			break;
		default:
			write((byte) DATA_NAK);
		}
	}

	/** The 16 bytes of the version block: device id 0xF169, BSL version 1.61 at bytes 10-11. */
	private static byte[] versionBlock() {
		byte[] data = new byte[16];
		data[0] = (byte) 0xF1;
		data[1] = 0x69;
		data[10] = 0x01;
		data[11] = 0x61;
		return data;
	}

	/** Answers with a data frame: header, 0x00, length twice, data, CKL, CKH. */
	private void sendUartData(byte[] data) throws SerialPortException {
		byte[] frame = new byte[4 + data.length + 2];
		frame[0] = (byte) SYNC;
		frame[1] = 0;
		frame[2] = (byte) data.length;
		frame[3] = (byte) data.length;
		System.arraycopy(data, 0, frame, 4, data.length);
		int check = xorCheck(frame, 4 + data.length);
		frame[frame.length - 2] = (byte) check;
		frame[frame.length - 1] = (byte) (check >> 8);
		write(frame);
	}

	/** The inverted XOR of the even bytes (low) and of the odd bytes (high). */
	static int xorCheck(byte[] bytes, int length) {
		int even = 0;
		int odd = 0;
		for (int i = 0; i < length; i++) {
			if ((i & 1) == 0) {
				even ^= bytes[i] & 0xFF;
			} else {
				odd ^= bytes[i] & 0xFF;
			}
		}
		return (~even & 0xFF) | ((~odd & 0xFF) << 8);
	}

	private boolean matchesPassword(byte[] bytes, int offset) {
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			if (bytes[offset + i] != memory[PASSWORD_ADDRESS + i]) {
				return false;
			}
		}
		return true;
	}

	// ------------------------------------------------------------------ 5xx/6xx

	/** Reads a packet: header, length (2 bytes, low first), core, CRC (low first). */
	private void handleExtendedPacket() throws SerialPortException {
		byte[] lengthBytes = readBytes(2, FRAME_TIMEOUT_MS);
		if (lengthBytes == null) {
			return;
		}
		int length = (lengthBytes[0] & 0xFF) | ((lengthBytes[1] & 0xFF) << 8);
		if (length == 0) {
			write((byte) 0x53);
			return;
		}
		if (length > MAX_CORE) {
			write((byte) 0x54);
			return;
		}
		byte[] core = readBytes(length, FRAME_TIMEOUT_MS);
		byte[] check = readBytes(2, FRAME_TIMEOUT_MS);
		if (core == null || check == null) {
			return;
		}
		if (crc(core, core.length) != ((check[0] & 0xFF) | ((check[1] & 0xFF) << 8))) {
			write((byte) 0x52);
			return;
		}
		int command = core[0] & 0xFF;
		if (command == 0x52) { // change baud rate: only the acknowledge byte
			int code = core.length > 1 ? core[1] & 0xFF : 0;
			if (code < 1 || code > 7) {
				write((byte) 0x56);
			} else {
				baudRateCode = code;
				write((byte) 0x00);
			}
			return;
		}
		write((byte) 0x00);
		int address = core.length >= 4 ? (core[1] & 0xFF) | ((core[2] & 0xFF) << 8) | ((core[3] & 0xFF) << 16) : 0;
		switch (command) {
		case 0x10: // RX data block
			int dataLength = core.length - 4;
			if (locked) {
				sendMessage(MESSAGE_LOCKED);
			} else if (core.length < 4 || !inMemory(address, dataLength)
					|| (infoALocked && address < INFO_A + 0x80 && address + dataLength > INFO_A)) {
				sendMessage(MESSAGE_FLASH_FAIL);
			} else {
				program(address, core, 4, dataLength);
				sendMessage(MESSAGE_SUCCESS);
			}
			break;
		case 0x11: // RX password; a wrong one erases the device
			if (core.length - 1 == PASSWORD_LENGTH && matchesPassword(core, 1)) {
				locked = false;
				sendMessage(MESSAGE_SUCCESS);
			} else {
				massErase();
				sendMessage(MESSAGE_PASSWORD_ERROR);
			}
			break;
		case 0x12: // erase segment
			if (locked) {
				sendMessage(MESSAGE_LOCKED);
			} else if (address >= INFO_A && address < INFO_A + 0x80 && infoALocked) {
				sendMessage(MESSAGE_FLASH_FAIL);
			} else {
				int size = address >= INFO_START && address < INFO_END ? 0x80 : 0x200;
				erase(address - address % size, size);
				sendMessage(MESSAGE_SUCCESS);
			}
			break;
		case 0x13: // toggle the lock of InfoMem A
			if (locked) {
				sendMessage(MESSAGE_LOCKED);
			} else {
				infoALocked = !infoALocked;
				sendMessage(MESSAGE_SUCCESS);
			}
			break;
		case 0x15: // mass erase
			massErase();
			sendMessage(MESSAGE_SUCCESS);
			break;
		case 0x19: // TX BSL version: vendor, interpreter, API, peripheral interface
			if (locked) {
				sendMessage(MESSAGE_LOCKED);
			} else {
				sendReply(new byte[] { 0x3A, 0x00, 0x04, 0x30, 0x51 });
			}
			break;
		default:
			sendMessage(MESSAGE_UNKNOWN_COMMAND);
		}
	}

	/** Erases the main flash and InfoMem, but InfoMem A only when it is unlocked. */
	private void massErase() {
		if (infoALocked) {
			erase(0, INFO_A);
			erase(INFO_A + 0x80, memory.length - INFO_A - 0x80);
		} else {
			erase(0, memory.length);
		}
	}

	private void sendMessage(int message) throws SerialPortException {
		sendReply(new byte[] { 0x3B, (byte) message });
	}

	private void sendReply(byte[] core) throws SerialPortException {
		byte[] packet = new byte[core.length + 5];
		packet[0] = (byte) 0x80;
		packet[1] = (byte) core.length;
		packet[2] = (byte) (core.length >> 8);
		System.arraycopy(core, 0, packet, 3, core.length);
		int crc = crc(core, core.length);
		packet[core.length + 3] = (byte) crc;
		packet[core.length + 4] = (byte) (crc >> 8);
		write(packet);
	}

	/** CRC-CCITT: polynomial 0x1021, seed 0xFFFF. */
	static int crc(byte[] bytes, int length) {
		int crc = 0xFFFF;
		for (int i = 0; i < length; i++) {
			crc ^= (bytes[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			crc &= 0xFFFF;
		}
		return crc;
	}

	/**
	 * Starts an emulated loader: arguments are the port the program opens (socat makes it, with
	 * the device end at that name plus ".dev") and the family, "uart" or "extended" (default).
	 */
	public static void main(String[] args) throws Exception {
		String hostPort = args.length > 0 ? args[0] : "/tmp/ttyBSL0";
		Family family = args.length > 1 && args[1].equalsIgnoreCase("uart") ? Family.UART : Family.EXTENDED;
		PtyPair pair = new PtyPair(hostPort);
		Msp430Bootloader device = new Msp430Bootloader(pair.devicePort, family);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			device.close();
			pair.close();
		}));
		System.out.println("Emulated MSP430 " + family + " loader on " + hostPort + " (Ctrl-C ends it)");
		Thread.currentThread().join();
	}
}
