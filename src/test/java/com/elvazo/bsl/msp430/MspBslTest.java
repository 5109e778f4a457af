/*
 * Loads text firmware files through the loader classes over a pseudo-terminal pair, with an
 * emulated loader on the device end, and reads the loader's memory back to compare. Other cases
 * check the codes carried by the ShimmerCommException it throws on failures. The last case checks
 * the rule that the packet link accepts a reply frame only when its two check bytes match.
 */
package com.elvazo.bsl.msp430;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elvazo.bsl.BslException;
import com.elvazo.comms.wiredProtocol.ShimmerCommException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import jssc.SerialPort;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.bsl.Msp430Bootloader;
import stubs.bsl.PtyPair;

/**
 * Firmware loads through the MSP430 bootstrap loader driver against the emulated loader, over a
 * socat pseudo-terminal pair.
 */
class MspBslTest {

	@TempDir
	Path dir;

	private static byte[] image(int length, int seed) {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			// 7 is odd, so i × 7 + seed takes every byte value once per 256 bytes.
			bytes[i] = (byte) (i * 7 + seed);
		}
		return bytes;
	}

	/** A TI-TXT file with one section. */
	private Path tiTxt(String name, int address, byte[] bytes) throws IOException {
		// The file opens with an @ line giving the section address in hex.
		StringBuilder text = new StringBuilder(String.format("@%04X\n", address));
		for (int i = 0; i < bytes.length; i++) {
			// Each byte is written as two hex digits, 16 to a line.
			text.append(String.format("%02X", bytes[i] & 0xFF)).append(i % 16 == 15 ? "\n" : " ");
		}
		// The newline ends any partial last line before the closing q.
		text.append("\nq\n");
		return Files.writeString(dir.resolve(name), text);
	}

	@Test
	void loaderThreadProgramsFirmwareThroughTheExtendedLoader() throws Exception {
		byte[] firmware = image(1000, 3);
		Path file = tiTxt("fw.txt", 0x5C00, firmware);
		try (PtyPair pair = new PtyPair(dir.resolve("tty").toString());
				Msp430Bootloader device = new Msp430Bootloader(pair.devicePort, Msp430Bootloader.Family.EXTENDED)) {
			// The memory is compared right after the constructor returns, so the load is done by
			// then.
			new BslLoaderThread(pair.hostPort, file.toString(), 115200);
			assertArrayEquals(firmware, device.read(0x5C00, firmware.length));
			assertEquals(6, device.baudRateCode, "115200 baud asked of the loader");
		}
	}

	@Test
	void fileStartingAt4000IsLoadedThroughTheUartLoader() throws Exception {
		byte[] firmware = image(500, 11);
		Path file = tiTxt("uart.txt", 0x4000, firmware);
		try (PtyPair pair = new PtyPair(dir.resolve("tty").toString());
				Msp430Bootloader device = new Msp430Bootloader(pair.devicePort, Msp430Bootloader.Family.UART)) {
			MSPBSL_Main loader = new MSPBSL_Main(115200, true, true, true, true, true, true, true, false, true, pair.hostPort);
			loader.loadFirmware(file.toString(), "id", null);
			// bslMode is static, so it holds the family chosen by the most recent load in this
			// JVM.
			assertEquals(MSPBSL_Main.BslFamily.UART, MSPBSL_Main.bslMode);
			assertArrayEquals(firmware, device.read(0x4000, firmware.length));
		}
	}

	@Test
	void silentTargetFailsTheLoadWithAReplyTimeout() throws Exception {
		Path file = tiTxt("fw.txt", 0x5C00, image(16, 0));
		try (PtyPair pair = new PtyPair(dir.resolve("tty").toString())) {
			MSPBSL_Main loader = new MSPBSL_Main(115200, true, true, true, true, true, true, true, false, true, pair.hostPort);
			ShimmerCommException e = assertThrows(ShimmerCommException.class,
					() -> loader.loadFirmware(file.toString(), "id", null));
			assertEquals(32, e.actionCode);
			assertEquals(SerialLink.ERROR_REPLY_TIMEOUT, e.lowLevelCode);
		}
	}

	@Test
	void loaderThatFailedOnAMissingFileLoadsTheNextFile() throws Exception {
		byte[] firmware = image(300, 5);
		Path file = tiTxt("fw.txt", 0x5C00, firmware);
		try (PtyPair pair = new PtyPair(dir.resolve("tty").toString());
				Msp430Bootloader device = new Msp430Bootloader(pair.devicePort, Msp430Bootloader.Family.EXTENDED)) {
			MSPBSL_Main loader = new MSPBSL_Main(115200, false, true, true, true, true, false, true, false, true, pair.hostPort);
			// The first load fails on the missing file, and the same loader object must still load
			// the next file.
			assertThrows(ShimmerCommException.class, () -> loader.loadFirmware(dir.resolve("missing.txt").toString(), "id", null));
			loader.loadFirmware(file.toString(), "id", null);
			assertArrayEquals(firmware, device.read(0x5C00, firmware.length));
		}
	}

	@Test
	void unreadableFirmwareFileFailsBeforeThePortIsOpened() {
		// The port name is never opened, because reading the file fails first.
		MSPBSL_Main loader = new MSPBSL_Main(115200, true, true, true, true, true, true, true, false, true, "unused");
		ShimmerCommException e = assertThrows(ShimmerCommException.class,
				() -> loader.loadFirmware(dir.resolve("missing.txt").toString(), "id", null));
		assertEquals(HexFileReader.ERROR_FILE_READ, e.lowLevelCode);
	}

	/**
	 * A reply frame of the UART loader: header, a byte, the length twice, data and the inverted
	 * XOR of the even (low byte, sent first) and odd bytes.
	 */
	private static byte[] uartReply(byte[] data) {
		// Six bytes surround the data: the header, a zero byte, the length twice and the two check
		// bytes.
		byte[] frame = new byte[data.length + 6];
		frame[0] = (byte) 0x80;
		frame[2] = (byte) data.length;
		frame[3] = (byte) data.length;
		System.arraycopy(data, 0, frame, 4, data.length);
		int even = 0;
		int odd = 0;
		// Header and data bytes alternate into the two XORs by position. For this data the frame
		// starts 80 00 04 04 81 02 03 04, so even = 80^04^81^03 = 06 and odd = 00^04^02^04 = 02,
		// giving check bytes F9 and FD.
		for (int i = 0; i < data.length + 4; i++) {
			if (i % 2 == 0) {
				even ^= frame[i] & 0xFF;
			} else {
				odd ^= frame[i] & 0xFF;
			}
		}
		frame[frame.length - 2] = (byte) ~even;
		frame[frame.length - 1] = (byte) ~odd;
		return frame;
	}

	@Test
	void replyFrameIsTakenOnlyWithItsChecksum() throws Exception {
		// The low check byte of this reply is above 0x7F.
		byte[] data = { (byte) 0x81, 0x02, 0x03, 0x04 };
		byte[] good = uartReply(data);
		byte[] bad = good.clone();
		// Flipping one bit of the last check byte must get the frame rejected.
		bad[bad.length - 1] ^= 0x01;
		try (PtyPair pair = new PtyPair(dir.resolve("tty").toString())) {
			SerialPort device = new SerialPort(pair.devicePort);
			device.openPort();
			BslPacketLink link = new BslPacketLink();
			// The host end is opened on the link's own port field, with no loader driver in
			// between.
			link.port.openPort(pair.hostPort);
			try {
				device.writeBytes(good);
				assertArrayEquals(data, link.receiveCommand(16));
				device.writeBytes(bad);
				BslException e = assertThrows(BslException.class, () -> link.receiveCommand(16));
				assertEquals(1031, e.errorCode);
			} finally {
				link.port.closePort();
				device.closePort();
			}
		}
	}
}
