/*
 * Runs the SPAN manager's static sensor actions against an emulated SPAN on a temporary port. Each
 * test connects a fresh InfoSpan, sets its sampling parameters for the paired sensor address and
 * registers it with SpanManager; teardown unregisters it and stops everything before closing the
 * emulator. LED commands are checked on the local device objects at once and on the emulated
 * sensor, which receives them asynchronously. The ECG reset test plugs in algorithms whose onReset
 * sets a flag in a shared array.
 */
package com.elvazo.managers.queue;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.stats.MetricsConstants;
import com.elvazo.driver.ieee802154.EmulatedShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.span.EmulatedSpan;

/**
 * The sensor actions of the SPAN menu of the GQ hardware panel (LEDs, ECG to heart rate reset),
 * through a SPAN of the program's driver talking to the SPAN emulator over a socat pair.
 */
class SpanManagerSensorTest {

	/**
	 * Short address of the sensor paired with the emulator and of the device assigned to the SPAN;
	 * the second sensor in the ECG test uses the next address.
	 */
	private static final int SENSOR = 0x0101;

	@TempDir
	Path dir;

	private EmulatedSpan emulator;
	private EmulatedShimmerDevice emulatedSensor;
	private InfoSpan span;

	@BeforeEach
	void connect() throws Exception {
		emulator = new EmulatedSpan(dir.resolve("span").toString(), 10);
		emulatedSensor = emulator.pair(SENSOR);

		span = new InfoSpan(emulator.getPort());
		span.connect();
		span.getDriver().setSamplingParams(15, 2, SENSOR, 8);
		SpanManager.addSpan(span);
	}

	@AfterEach
	void close() {
		// SpanManager is used through static methods and a shared instance, so the SPAN is removed
		// and all work stopped before the emulator behind it closes.
		SpanManager.removeSpan(span.spanId);
		SpanManager.instance.stopAll();
		emulator.close();
	}

	@Test
	void ledOfASensorIsSwitchedOverTheRadio() throws Exception {
		Ieee802154Device sensor = new Ieee802154Device();
		sensor.shortAddr = SENSOR;
		sensor.macAddress = "000000000101";
		span.assignDevice(sensor);

		// The local device's flag changes at once, but the emulated sensor changes only after the
		// command crosses the emulator, hence the polling wait.
		SpanManager.setShimmerLed(span.spanId, SENSOR, true);
		assertTrue(sensor.ledOn);
		waitFor(() -> emulatedSensor.ledOn);

		// Two toggles: the first turns the SPAN's LEDs on and the second turns them off again,
		// reaching both the device object and the emulated sensor.
		SpanManager.toggleShimmerLeds(span.spanId);
		assertTrue(span.shimmerLedsOn);
		SpanManager.toggleShimmerLeds(span.spanId);
		assertFalse(sensor.ledOn);
		waitFor(() -> !emulatedSensor.ledOn);
	}

	@Test
	void connectingAConnectedSpanAgainLeavesItOperational() {
		assertTrue(span.isOperational());
		span.connect();
		assertTrue(span.isOperational());
	}

	@Test
	void ecgResetRestartsTheHeartRateAlgorithmOfTheSensorsOfTheSpan() {
		boolean[] reset = new boolean[2];
		Ieee802154Device first = sensorWithAlgorithm(SENSOR, reset, 0);
		Ieee802154Device second = sensorWithAlgorithm(SENSOR + 1, reset, 1);
		span.assignDevice(first);
		span.assignDevice(second);

		// Resetting one address must restart only that sensor's algorithm; resetting the whole
		// SPAN afterwards reaches the first sensor too.
		SpanManager.resetEcgAlgorithm(span.spanId, SENSOR + 1);
		assertFalse(reset[0]);
		assertTrue(reset[1]);

		SpanManager.resetEcgToHeartRate(span.spanId);
		assertTrue(reset[0]);
	}

	private static Ieee802154Device sensorWithAlgorithm(int shortAddr, boolean[] reset, int index) {
		Ieee802154Device sensor = new Ieee802154Device();
		sensor.shortAddr = shortAddr;
		// Twelve upper-case hex digits, so SENSOR gives 000000000101, the same MAC the LED test
		// writes by hand.
		sensor.macAddress = String.format("%012X", shortAddr);
		sensor.addAlgorithm(MetricsConstants.label, new Algorithm() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onReset() {
				reset[index] = true;
			}
		});
		return sensor;
	}

	/**
	 * Polls every 50 ms for up to 10 s and then asserts once more, so a condition that never holds
	 * fails with the LED message instead of hanging.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean(), "the emulated sensor did not take the LED state");
	}
}
