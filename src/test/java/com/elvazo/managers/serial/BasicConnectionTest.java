/*
 * Exercises a base dock's connection against an emulated dock on pseudo-terminal pairs. Setup
 * starts the emulator, points the dock-ports system property at its base and slot ports, lets
 * PlatformHwManager read device info and wraps the first dock found in a BasicConnection. Teardown
 * clears the property, then shuts down the connection and the emulator. Unresponsive peers come
 * from a PtyPair whose emulator end is opened but never answered, so replies time out.
 */
package com.elvazo.managers.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.comms.wiredProtocol.UartProtocolBase;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managerPlatformHw.PlatformHwManager;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dock.EmulatedDock;
import stubs.dock.PtyPair;

/**
 * The base's failures the dock code handles: a command the controller rejects, a controller that
 * does not answer, and a slot whose sensor does not answer on the slot UART; and a slot's write,
 * which leaves the slot active before as it was.
 */
class BasicConnectionTest {

	private Path dir;
	private EmulatedDock dock;
	private BasicConnection base;

	@BeforeEach
	void startDock() throws Exception {
		dir = Files.createTempDirectory("h5b-dock");
		// The emulated base has sensors in slots 1 and 3, the two slots the write test waits on.
		dock = new EmulatedDock("BASE15", dir + "/base", dir + "/slot", 1, 3);
		// The format is name:base port:slot port. readDeviceInfo fills the static mMapOfDocks from
		// this property, so it must be set first.
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASE15:" + dir + "/base:" + dir + "/slot");
		new PlatformHwManager().readDeviceInfo();
		base = new BasicConnection(PlatformHwManager.mMapOfDocks.firstEntry().getValue());
	}

	@AfterEach
	void stopDock() {
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
		base.shutdown();
		dock.close();
	}

	@Test
	void aCommandTheControllerRejectsFailsWithDockCommandFailed() {
		base.startMonitoring();
		// Slot 16 is requested, the emulated controller rejects it, and the rejection surfaces as
		// lowLevelCode 3053.
		ShimmerCommException e = assertThrows(ShimmerCommException.class, () -> base.setActiveSlot(16, 2));
		assertEquals(3053, e.lowLevelCode);
	}

	@Test
	void aControllerThatDoesNotAnswerTimesOut() throws Exception {
		// The emulator end is opened but never read or written, so the host end has a peer that
		// stays silent.
		try (PtyPair silent = new PtyPair(dir + "/silent", dir + "/silent.emu");
				FileInputStream deviceEnd = new FileInputStream(dir + "/silent.emu")) {
			// getVersionInfo waits for a reply that never comes and fails with lowLevelCode 3064.
			WiredCommsThread comms = new WiredCommsThread(base, silent.getHostEnd(), "silent");
			comms.open();
			ShimmerCommException e = assertThrows(ShimmerCommException.class, comms::getVersionInfo);
			assertEquals(3064, e.lowLevelCode);
			comms.disconnect();
		}
	}

	@Test
	void writingASlotsConfigurationPutsBackTheSlotActiveBefore() throws Exception {
		base.startMonitoring();
		long until = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the sensors in both slots to be read before the active slot is
		// changed.
		while (!(base.getDevice(1).isInitialised() && base.getDevice(3).isInitialised()) && System.currentTimeMillis() < until) {
			Thread.sleep(100);
		}
		ShimmerDevice sensor = base.getDevice(1);
		assertTrue(sensor.isInitialised());
		// Slot 3 is made active first, so writing slot 1's configuration must switch slots; the
		// assertion after the write shows slot 3 is active again.
		base.setActiveSlot(3, 2);

		sensor.setDeviceName("Renamed");
		base.writeConfiguration(sensor);
		assertEquals(3, base.comms.getActiveSlot().slot);
		assertEquals("Renamed", base.getDevice(1).getDeviceName());
	}

	@Test
	void aSlotWhoseSensorDoesNotAnswerStaysPendingAndIsReported() throws Exception {
		try (PtyPair silent = new PtyPair(dir + "/silent", dir + "/silent.emu");
				FileInputStream deviceEnd = new FileInputStream(dir + "/silent.emu")) {
			// The slot UART is replaced by the silent pair before monitoring starts, so the first
			// read of slot 1 gets no answer.
			base.uartComPort = silent.getHostEnd();
			LinkedBlockingQueue<CallbackMessage> failures = new LinkedBlockingQueue<CallbackMessage>();
			new CallbackHandler() {
				@Override
				protected void processMsgFromCallback(CallbackEnvelope msg) {
					// Message id 48 carries a slot's failure as a CallbackMessage; other callbacks
					// are ignored.
					if (msg.msgId == 48) {
						failures.add((CallbackMessage) msg.payload);
					}
				}
			}.setWaitForData(base);
			base.startMonitoring();

			CallbackMessage failure = failures.poll(10, TimeUnit.SECONDS);
			assertNotNull(failure, "the slot's failed read was not reported");
			assertEquals(1, failure.slotNumber);
			assertEquals(UartProtocolBase.ERROR_NO_RESPONSE, failure.lowLevelCode);
			// The unanswered slot stays docked but uninitialised, which
			// DeviceRegistry.allNotPending treats as pending.
			ShimmerDevice pending = base.getDevice(1);
			assertTrue(pending.isDocked());
			assertFalse(pending.isInitialised());
			assertFalse(DeviceRegistry.allNotPending(Collections.singletonList(pending)));
		}
	}
}
