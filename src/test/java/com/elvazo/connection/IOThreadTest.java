/*
 * Exercises the serial link's packet layer in IOThread and how PcShimmerDevice uses it. The CRC
 * test calls IOThread's static helpers directly. The other tests run a real device, either against
 * an emulated sensor or against a silent pseudo-terminal pair made by socat, and watch what
 * reaches a Receiver. Receiver is registered with the device and starts streaming as soon as the
 * device reports full initialisation. It queues state changes and data sets so each test can poll
 * them with timeouts. The one test that sets the global CRC mode resets it to null in its finally
 * block.
 */
package com.elvazo.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.crc.CrcMode;
import com.elvazo.crc.CrcModeSource;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stubs.sensor.BluetoothSensorEmulator;

/**
 * The rules of the Bluetooth serial protocol the streaming job rests on: the packet CRC, a
 * corrupted packet being dropped without losing the stream, and a device that does not answer
 * failing the connection.
 */
class IOThreadTest {

	/** Collects a device's state changes, responses and data sets; streams once initialised. */
	private static final class Receiver extends CallbackHandler {
		/**
		 * The device this handler was registered with, kept so the fully-initialised response can
		 * start its stream.
		 */
		final PcShimmerDevice device;
		/**
		 * Filled from callbacks and drained by the test; a blocking queue lets the test wait on it
		 * with a timeout instead of sleeping.
		 */
		final LinkedBlockingQueue<ConnectionState> states = new LinkedBlockingQueue<ConnectionState>();
		final LinkedBlockingQueue<DataSet> dataSets = new LinkedBlockingQueue<DataSet>();

		Receiver(PcShimmerDevice device) {
			this.device = device;
			// Registers this handler for the device's callbacks; without it none of the queues
			// would ever fill.
			setWaitForData(device);
		}

		/**
		 * Dispatches on message id: state changes are queued, the fully-initialised instruction
		 * response starts streaming, and data packets are queued; every other message is ignored.
		 * A failure to start streaming is rethrown unchecked because this override cannot declare
		 * checked exceptions.
		 */
		@Override
		protected void processMsgFromCallback(CallbackEnvelope msg) {
			if (msg.msgId == ShimmerDevice.MSG_ID_STATE_CHANGE) {
				states.add(((CallbackPayload) msg.payload).connectionState);
			} else if (msg.msgId == ShimmerDevice.MSG_ID_INSTRUCTION_RESPONSE
					&& ((CallbackPayload) msg.payload).code == PcShimmerDevice.MSG_CODE_FULLY_INITIALISED) {
				try {
					device.startStreaming();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			} else if (msg.msgId == ShimmerDevice.MSG_ID_DATA_PACKET) {
				dataSets.add((DataSet) msg.payload);
			}
		}

		/**
		 * Waits up to five seconds and fails the test rather than handing back null.
		 */
		DataSet next() throws InterruptedException {
			DataSet dataSet = dataSets.poll(5, TimeUnit.SECONDS);
			assertNotNull(dataSet, "no data set");
			return dataSet;
		}
	}

	/**
	 * First checks crc16 on the usual nine-digit check string, whose CCITT check value is 0x29B1.
	 * Then it writes the CRC of the first four packet bytes into bytes 4 and 5 and shows that
	 * crcMatches compares as many CRC bytes as its third argument asks. With 2 both bytes count,
	 * with 1 only the low byte counts, and with 0 nothing is compared.
	 */
	@Test
	void theCrcIsCcittOverThePacketWithItsLowByteFirst() {
		byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
		assertEquals(0x29B1, IOThread.crc16(check, 0, check.length));

		byte[] packet = {0x00, 0x10, 0x20, 0x30, (byte) 0xB1, 0x29};
		int crc = IOThread.crc16(packet, 0, 4);
		// Low byte first: the cast keeps the low eight bits, so a CRC of 0x29B1 would be stored as
		// 0xB1 at index 4 and 0x29 at index 5.
		packet[4] = (byte) crc;
		packet[5] = (byte) (crc >> 8);
		assertTrue(IOThread.crcMatches(packet, 4, 2));
		assertTrue(IOThread.crcMatches(packet, 4, 1));
		assertTrue(IOThread.crcMatches(packet, 4, 0));
		// Flipping one bit of the high byte breaks the two-byte check but not the one-byte check,
		// which never reads index 5.
		packet[5] ^= 1;
		assertFalse(IOThread.crcMatches(packet, 4, 2));
		assertTrue(IOThread.crcMatches(packet, 4, 1));
	}

	/**
	 * Streams with two-byte CRCs, lets six data sets pass to settle, then has the emulator corrupt
	 * one packet. Consecutive timestamps normally step by 640. The corrupted packet must be
	 * dropped without ending the stream, so among the next twenty data sets exactly one step is
	 * 1280, two intervals, and every other step stays 640.
	 */
	@Test
	void aPacketWithABadCrcIsDroppedAndTheNextPacketsStillArrive() throws Exception {
		BluetoothSensorEmulator sensor = BluetoothSensorEmulator.start(
				Files.createTempDirectory("bt").resolve("tty").toString());
		CrcModeSource.setCrcMode(CrcMode.TWO_BYTES);
		PcShimmerDevice device = new PcShimmerDevice("crc", true);
		try {
			Receiver receiver = new Receiver(device);
			device.connect(sensor.getPortName());
			double last = ticks(receiver.next());
			for (int i = 0; i < 5; i++) {
				last = ticks(receiver.next());
			}
			sensor.corruptNextPacket();
			int gaps = 0;
			for (int i = 0; i < 20; i++) {
				double ticks = ticks(receiver.next());
				if (ticks - last != 640) {
					assertEquals(1280, ticks - last);
					gaps++;
				}
				last = ticks;
			}
			assertEquals(1, gaps);
		} finally {
			device.disconnect();
			// The CRC mode is set through a static call, so it is cleared here to keep it out of
			// the other tests.
			CrcModeSource.setCrcMode(null);
			sensor.stop();
		}
	}

	/**
	 * Stops the emulator once the first data set has arrived. States queued while connecting are
	 * cleared first, so only states after the stop are examined. DISCONNECTED states are skipped,
	 * and the first other state must be CONNECTION_LOST. If nothing arrives within five seconds,
	 * poll returns null, the loop ends and the assertion fails.
	 */
	@Test
	void aSensorThatGoesAwayWhileStreamingLosesTheConnection() throws Exception {
		BluetoothSensorEmulator sensor = BluetoothSensorEmulator.start(
				Files.createTempDirectory("bt").resolve("tty").toString());
		PcShimmerDevice device = new PcShimmerDevice("lost");
		Receiver receiver = new Receiver(device);
		try {
			device.connect(sensor.getPortName());
			receiver.next();
			receiver.states.clear();
		} finally {
			sensor.stop();
		}
		ConnectionState state;
		do {
			state = receiver.states.poll(5, TimeUnit.SECONDS);
		} while (state == ConnectionState.DISCONNECTED);
		assertEquals(ConnectionState.CONNECTION_LOST, state);
		assertFalse(device.isStreaming());
	}

	@Test
	void aDeviceThatDoesNotAnswerFailsTheConnection() throws Exception {
		File dir = Files.createTempDirectory("bt").toFile();
		File hostEnd = new File(dir, "host");
		File silentEnd = new File(dir, "silent");
		// socat links two pseudo-terminals in raw mode without echo; the device opens the host
		// end, and nothing ever answers on the silent end.
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + hostEnd, "pty,raw,echo=0,link=" + silentEnd)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		PcShimmerDevice device = new PcShimmerDevice("silent");
		try {
			// socat creates the links shortly after it starts, so this waits up to 500 × 10 ms = 5
			// s for both of them.
			for (int i = 0; i < 500 && !(hostEnd.exists() && silentEnd.exists()); i++) {
				Thread.sleep(10);
			}
			Receiver receiver = new Receiver(device);
			device.connect(hostEnd.getPath());
			ConnectionState state;
			do {
				// Each poll allows the ack timeout plus three seconds, giving the device time to
				// give up. CONNECTING and DISCONNECTED are passed over, and the connection must
				// end CONNECTION_FAILED with no serial port left on the device.
				state = receiver.states.poll(IOThread.ACK_TIMEOUT_MILLIS + 3000, TimeUnit.MILLISECONDS);
				assertNotNull(state, "no final state");
			} while (state == ConnectionState.CONNECTING || state == ConnectionState.DISCONNECTED);
			assertEquals(ConnectionState.CONNECTION_FAILED, state);
			assertFalse(device.isConnected());
			assertEquals(null, device.getSerialPortComm());
		} finally {
			socat.destroy();
		}
	}

	/**
	 * The uncalibrated timestamp channel, the raw values whose steps the CRC test compares.
	 */
	private static double ticks(DataSet dataSet) {
		return dataSet.getValue(SensorChannel.TIMESTAMP, "UNCAL");
	}
}
