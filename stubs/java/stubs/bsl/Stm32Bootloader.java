/*
 * Stand-in for the USART bootloader in the system memory of an STM32 microcontroller, reached
 * over a pseudo-terminal pair made with socat. It answers the commands the program's STM32
 * programmer sends (com.elvazo.bsl.bootstm32) and keeps a flash memory the program writes.
 */
package stubs.bsl;

import jssc.SerialPortException;

/**
 * An emulated STM32 USART bootloader with 128 KB of flash at 0x08000000. It wakes on 0x7F; each
 * command is its code and the code's complement; addresses and data blocks carry an XOR check.
 * Every part is answered with ACK (0x79) or NACK (0x1F).
 */
public final class Stm32Bootloader extends BootloaderDevice {

	public static final int FLASH_START = 0x08000000;
	public static final int FLASH_SIZE = 128 * 1024;
	/** The product id reported: a 128 KB medium-density device. */
	public static final int PRODUCT_ID = 0x0410;
	private static final int ACK = 0x79;
	private static final int NACK = 0x1F;
	private static final int TIMEOUT_MS = 500;
	private static final int[] COMMANDS = { 0x00, 0x01, 0x02, 0x11, 0x21, 0x31, 0x44 };

	private boolean awake = false;
	/** Where the last Go command started the application, or -1. */
	public volatile long startedAt = -1;

	public Stm32Bootloader(String devicePort) throws SerialPortException {
		super(devicePort, FLASH_START, FLASH_SIZE);
	}

	@Override
	protected void handle(int first) throws SerialPortException {
		// 0x7F is no command code: at the start of a request it always wakes the loader, as after
		// the reset that comes with entering the loader.
		if (first == 0x7F) {
			awake = true;
			ack();
			return;
		}
		if (!awake) {
			return;
		}
		int complement = readByte(TIMEOUT_MS);
		if (complement == TIMEOUT || (first ^ complement) != 0xFF) {
			nack();
			return;
		}
		switch (first) {
		case 0x00: // Get: version and the commands known
			ack();
			byte[] get = new byte[COMMANDS.length + 2];
			get[0] = (byte) COMMANDS.length;
			get[1] = 0x22;
			for (int i = 0; i < COMMANDS.length; i++) {
				get[i + 2] = (byte) COMMANDS[i];
			}
			write(get);
			ack();
			break;
		case 0x02: // Get ID
			ack();
			write((byte) 1, (byte) (PRODUCT_ID >> 8), (byte) PRODUCT_ID);
			ack();
			break;
		case 0x11: // Read memory
			readMemory();
			break;
		case 0x21: // Go
			ack();
			long go = readAddress();
			if (go < 0) {
				nack();
			} else {
				ack();
				startedAt = go;
				awake = false;
			}
			break;
		case 0x31: // Write memory
			writeMemory();
			break;
		case 0x44: // Extended erase
			extendedErase();
			break;
		default:
			nack();
		}
	}

	/** @return the address sent with its check byte, or -1 when the check fails or it is outside the flash */
	private long readAddress() throws SerialPortException {
		byte[] bytes = readBytes(5, TIMEOUT_MS);
		if (bytes == null || (bytes[0] ^ bytes[1] ^ bytes[2] ^ bytes[3]) != bytes[4]) {
			return -1;
		}
		long address = ((bytes[0] & 0xFFL) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
		return inMemory(address, 1) ? address : -1;
	}

	private void readMemory() throws SerialPortException {
		ack();
		long address = readAddress();
		if (address < 0) {
			nack();
			return;
		}
		ack();
		byte[] count = readBytes(2, TIMEOUT_MS);
		if (count == null || ((count[0] ^ count[1]) & 0xFF) != 0xFF) {
			nack();
			return;
		}
		int length = (count[0] & 0xFF) + 1;
		if (!inMemory(address, length)) {
			nack();
			return;
		}
		ack();
		write(read(address, length));
	}

	private void writeMemory() throws SerialPortException {
		ack();
		long address = readAddress();
		if (address < 0) {
			nack();
			return;
		}
		ack();
		int n = readByte(TIMEOUT_MS);
		if (n == TIMEOUT) {
			nack();
			return;
		}
		byte[] data = readBytes(n + 2, TIMEOUT_MS);
		if (data == null) {
			nack();
			return;
		}
		int check = n;
		for (int i = 0; i < n + 1; i++) {
			check ^= data[i] & 0xFF;
		}
		if (check != (data[n + 1] & 0xFF) || !inMemory(address, n + 1)) {
			nack();
			return;
		}
		program(address, data, 0, n + 1);
		ack();
	}

	/** 0xFFFF: mass erase; otherwise a count of 1 KB pages and their numbers, 2 bytes each. */
	private void extendedErase() throws SerialPortException {
		ack();
		byte[] head = readBytes(2, TIMEOUT_MS);
		if (head == null) {
			nack();
			return;
		}
		int count = ((head[0] & 0xFF) << 8) | (head[1] & 0xFF);
		if (count == 0xFFFF) {
			int check = readByte(TIMEOUT_MS);
			if (check != 0x00) {
				nack();
				return;
			}
			erase(FLASH_START, FLASH_SIZE);
			ack();
			return;
		}
		byte[] pages = readBytes(2 * (count + 1) + 1, TIMEOUT_MS);
		if (pages == null) {
			nack();
			return;
		}
		int check = head[0] ^ head[1];
		for (int i = 0; i < pages.length - 1; i++) {
			check ^= pages[i];
		}
		if ((check & 0xFF) != (pages[pages.length - 1] & 0xFF)) {
			nack();
			return;
		}
		for (int i = 0; i <= count; i++) {
			int page = ((pages[2 * i] & 0xFF) << 8) | (pages[2 * i + 1] & 0xFF);
			erase(FLASH_START + page * 1024L, 1024);
		}
		ack();
	}

	private void ack() throws SerialPortException {
		write((byte) ACK);
	}

	private void nack() throws SerialPortException {
		write((byte) NACK);
	}

	/**
	 * Starts an emulated loader on the port the program opens (socat makes it, with the device
	 * end at that name plus ".dev").
	 */
	public static void main(String[] args) throws Exception {
		String hostPort = args.length > 0 ? args[0] : "/tmp/ttySTM0";
		PtyPair pair = new PtyPair(hostPort);
		Stm32Bootloader device = new Stm32Bootloader(pair.devicePort);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			device.close();
			pair.close();
		}));
		System.out.println("Emulated STM32 loader on " + hostPort + " (Ctrl-C ends it)");
		Thread.currentThread().join();
	}
}
