package com.elvazo.comms.wiredProtocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.serial.JsscSerialPort;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dock.EmulatedDock;
import stubs.dock.PtyPair;

/** The packet protocol to a docked device: framing and CRC, and the failures the dock code handles. */
class ShimmerUartProtocolTest {

	private Path dir;
	private ShimmerUartProtocol protocol;

	@BeforeEach
	void makeDir() throws Exception {
		// Each test gets its own directory, so the terminal link names do not clash between tests.
		dir = Files.createTempDirectory("h5b-uart");
	}

	@AfterEach
	void closeProtocol() {
		if (protocol != null) {
			// Only tests that got as far as creating a protocol have one to reset.
			protocol.reset();
		}
	}

	@Test
	void packetsRoundTripWithTheDockedDevice() throws Exception {
		try (EmulatedDock dock = new EmulatedDock("BASICDOCK", dir + "/bsl", dir + "/uart", 1)) {
			// The protocol connects on the dock's UART link inside the test directory.
			protocol = new ShimmerUartProtocol(dir + "/uart", "Dock.01", new JsscSerialPort(dir + "/uart", "Dock.01", ShimmerUartProtocol.BAUD_RATE));
			byte[] config = new byte[200];
			for (int i = 0; i < config.length; i++) {
				config[i] = (byte) (i * 7);
			}
			// 200 bytes with the pattern i × 7 are written at offset 10 from 0x1800, then read
			// back.
			protocol.writeInfoMem(0x1800 + 10, config);
			assertArrayEquals(config, protocol.readInfoMem(0x1800 + 10, config.length));
			DaughterCardId card = protocol.readDaughterCardId();
			assertEquals(31, card.boardId);

			// The device refuses a read at 0x0100, and this surfaces as a bad-argument code rather
			// than a link failure.
			ShimmerCommException e = assertThrows(ShimmerCommException.class, () -> protocol.readInfoMem(0x0100, 4));
			assertEquals(UartProtocolBase.ERROR_DEVICE_BAD_ARGUMENT, e.lowLevelCode);
		}
	}

	@Test
	void noReplyOrAReplyWithABadCrcFailsAndAsksForAReset() throws Exception {
		try (PtyPair pair = new PtyPair(dir + "/raw", dir + "/raw.emu");
				FileInputStream deviceIn = new FileInputStream(dir + "/raw.emu");
				FileOutputStream deviceOut = new FileOutputStream(dir + "/raw.emu")) {
			protocol = new ShimmerUartProtocol(dir + "/raw", "Dock.02", new JsscSerialPort(dir + "/raw", "Dock.02", ShimmerUartProtocol.BAUD_RATE));
			// the device ignores the first request and answers the second with a corrupted CRC
			Thread device = new Thread(() -> {
				try {
					// The first request is read and left unanswered, so the first readInfoMem
					// times out.
					readRequest(deviceIn);
					readRequest(deviceIn);
					byte[] reply = UartProtocolBase.buildPacket(AccessType.DATA_RESPONSE, MainProcessorProperty.infoMem, new byte[] { 1, 2 });
					// XOR with 0x5A changes the last CRC byte, so the reply fails its check.
					reply[reply.length - 1] ^= 0x5A;
					deviceOut.write(reply);
					deviceOut.flush();
				} catch (Exception ignored) {
					// the protocol side then times out and the test fails there
				}
			});
			device.start();

			ShimmerCommException none = assertThrows(ShimmerCommException.class, () -> protocol.readInfoMem(0x1800, 2));
			assertEquals(UartProtocolBase.ERROR_NO_RESPONSE, none.lowLevelCode);
			// A missing reply marks the protocol as needing a reset.
			assertTrue(protocol.resetRequired);

			ShimmerCommException bad = assertThrows(ShimmerCommException.class, () -> protocol.readInfoMem(0x1800, 2));
			assertEquals(UartProtocolBase.ERROR_BAD_CRC, bad.lowLevelCode);
			// The join is bounded so a stuck device thread cannot hang the test.
			device.join(2000);
		}
	}

	/** Reads one InfoMem read request: 5 header bytes, 3 argument bytes, 2 CRC bytes. */
	private static void readRequest(FileInputStream in) throws Exception {
		byte[] request = new byte[10];
		int n = 0;
		// read may return fewer bytes than asked for, so it loops until all ten have arrived.
		while (n < request.length) {
			n += in.read(request, n, request.length - n);
		}
	}
}
