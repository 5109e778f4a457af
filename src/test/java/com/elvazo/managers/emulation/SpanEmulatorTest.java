/*
 * Drives an InfoSpan through its SPAN driver against an EmulatedSpan that hosts a ShimmerEmulator
 * with one sensor, SENSOR. Each test gets a fresh emulated SPAN in its own temporary directory and
 * a connected InfoSpan, and both are closed afterwards. The tests check what the SPAN reports
 * about itself and how one setSamplingParams call updates both sides. They also check that a data
 * request to the sensor comes back as a SpanEvent with id 20, and that a request to an absent
 * sensor ends in a SpanException.
 */
package com.elvazo.managers.emulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.comms.wiredProtocol.AccessType;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.commands.AmCommand;
import com.elvazo.driver.span.SpanEvent;
import com.elvazo.managers.queue.DataSample;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.Instruction;
import com.elvazo.spanComms.SpanException;

import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.span.EmulatedSpan;

/**
 * A SPAN driven by the program's SPAN driver against the SPAN emulator ({@link ShimmerEmulator})
 * with one emulated sensor, over a socat pseudo-terminal pair.
 */
class SpanEmulatorTest {

	/**
	 * The one emulated sensor's id (257), used both when building the emulator and as the target
	 * of sampling parameters and requests.
	 */
	private static final int SENSOR = 0x0101;

	@TempDir
	Path dir;

	private EmulatedSpan emulatedSpan;
	private ShimmerEmulator emulator;
	private InfoSpan span;

	/**
	 * connect() must succeed before any driver call in the tests; its port comes from the emulated
	 * SPAN.
	 */
	@BeforeEach
	void connect() throws Exception {
		emulatedSpan = new EmulatedSpan(dir.resolve("span").toString(), 50, SENSOR);
		emulator = emulatedSpan.getEmulator();

		span = new InfoSpan(emulatedSpan.getPort());
		span.connect();
	}

	@AfterEach
	void close() {
		// The program's side is closed before the emulated SPAN it talks to.
		span.close();
		emulatedSpan.close();
	}

	@Test
	void spanReportsItselfAndTakesItsRadioConfiguration() {
		assertTrue(span.isOperational());
		assertEquals("SPAN01", span.deviceName);
		assertEquals("v1.0.0", span.getFirmwareVersion());

		// A single call must update the InfoSpan's channel, deviceId and frequency as well as the
		// emulator's deviceId, as the assertions below check.
		span.getDriver().setSamplingParams(15, 2, SENSOR, 8);
		assertEquals(15, span.channel);
		assertEquals(SENSOR, span.deviceId);
		assertEquals(SENSOR, emulator.deviceId);
		assertEquals(2425.0, span.frequency.doubleValue());
	}

	@Test
	void dataRequestToASensorIsAnsweredWithItsSamples() throws Exception {
		span.getDriver().setSamplingParams(15, 2, SENSOR, 8);
		LinkedBlockingQueue<SpanEvent> events = new LinkedBlockingQueue<SpanEvent>();
		CallbackHandler listener = new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				if (msg.payload instanceof SpanEvent) {
					events.add((SpanEvent) msg.payload);
				}
			}
		};
		// The listener receives every callback of the span, but only SpanEvents are queued.
		listener.setWaitForData(span);
		// Gives the listener time to be in place before the request, so the answer's event is not
		// missed.
		Thread.sleep(200);

		span.getDriver().sendBlocking(new Instruction(SENSOR, AmCommand.SHIMMER_DATA_REQUEST, new byte[] { 0x00 }, AccessType.WRITE));

		SpanEvent event = events.poll(5, TimeUnit.SECONDS);
		// Events with other ids are skipped. Each poll waits up to 5 seconds, so the loop ends
		// only on an id 20 event or on a 5-second silence, which leaves event null.
		while (event != null && event.id != 20) {
			event = events.poll(5, TimeUnit.SECONDS);
		}
		assertNotNull(event, "no data event");
		DataSample sample = (DataSample) event.payload;
		// Data must come as whole 2-byte samples: 2, 4, 6… bytes pass, while 0 or 3 fail.
		assertTrue(sample.data.length >= 2 && sample.data.length % 2 == 0, "samples of 2 bytes");
		assertEquals(-50.0, sample.rssi);
	}

	@Test
	void unansweredRequestFailsWithATimeout() {
		span.getDriver().setSamplingParams(15, 2, SENSOR, 8);
		// SENSOR + 1 (0x0102) is not emulated, so nothing answers and sendBlocking must give up by
		// itself. assertTimeoutPreemptively runs the call on another thread and aborts the test
		// after 15 seconds if it never returns.
		SpanException e = assertTimeoutPreemptively(Duration.ofSeconds(15), () -> assertThrows(SpanException.class,
				() -> span.getDriver().sendBlocking(new Instruction(SENSOR + 1, AmCommand.SHIMMER_DATA_REQUEST, new byte[] { 0x00 }, AccessType.WRITE))));
		assertEquals(5001, e.lowLevelCode);
	}
}
