/*
 * Starts a DockManager against one or two emulated docks named through the dock-ports property.
 * The property must be set before initialise and is cleared in a finally block after the manager
 * shuts down. Slot devices are keyed by dock id plus a two-digit slot, such as dockId + ".01". The
 * tests wait by polling, either until a condition holds or, for the silent sensor, for a fixed
 * span during which the condition must keep holding.
 */
package com.elvazo.managers.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managerPlatformHw.PlatformHwManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import stubs.dock.EmulatedDock;

/** Detecting docks and their slots: a base through its controller, a basic dock through its device's UART. */
class DockManagerTest {

	@Test
	void detectsTheDocksTheirSlotsAndDocking() throws Exception {
		Path dir = Files.createTempDirectory("h5b-docks");
		DockManager manager = new DockManager(new PlatformHwManager());
		// A base with sensors in slots 1 and 3, and a basic dock with one sensor in slot 1.
		try (EmulatedDock base = new EmulatedDock("BASE6", dir + "/base", dir + "/baseSlot", 1, 3);
				EmulatedDock basic = new EmulatedDock("BASICDOCK", dir + "/bsl", dir + "/uart", 1)) {
			// Two docks separated by a comma, each given as name:first port:second port.
			System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY,
					"BASE6:" + dir + "/base:" + dir + "/baseSlot,BASICDOCK:" + dir + "/bsl:" + dir + "/uart");
			try {
				manager.initialise();

				assertEquals(2, manager.getDocks().size());
				// The base appears as a BasicConnection and the basic dock as a device thread;
				// their slot devices share one map keyed dockId.slot.
				BasicConnection baseDock = manager.getConnections().get(0);
				ShimmerDeviceThread basicDock = manager.getDeviceThreads().firstEntry().getValue();
				assertTrue(manager.getDevices().containsKey(baseDock.dockId + ".01"));
				assertTrue(manager.getDevices().containsKey(baseDock.dockId + ".03"));

				// the slot's device, once read, is the sensor found there
				waitFor(() -> manager.getDevices().get(basicDock.dockId + ".01").isInitialised());
				ShimmerDevice inBasicDock = manager.getDevices().get(basicDock.dockId + ".01");
				// The name and hardware version come from the emulated sensor in the basic dock's
				// slot 1.
				assertEquals("Slot01", inBasicDock.deviceName);
				assertEquals(3, inBasicDock.versionInfo.hardwareVersion);

				// Docking slot 5 and undocking slot 1 must show up as key .05 appearing and key
				// .01 disappearing.
				base.dock(5);
				base.undock(1);
				waitFor(() -> manager.getDevices().containsKey(baseDock.dockId + ".05")
						&& !manager.getDevices().containsKey(baseDock.dockId + ".01"));
			} finally {
				manager.shutdown();
				System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
			}
		}
	}

	@Test
	void aBaseKeepsASensorSilentOnItsSlotUartDockedAndPendingThroughItsRetries() throws Exception {
		Path dir = Files.createTempDirectory("h5b-docks");
		DockManager manager = new DockManager(new PlatformHwManager());
		// Copy-on-write because UNDOCKED payloads are added from the callback thread while the
		// test thread reads the list.
		List<Object> undocked = new CopyOnWriteArrayList<Object>();
		new CallbackHandler() {
			@Override
			protected void processMsgFromCallback(CallbackEnvelope msg) {
				if (msg.msgId == DockEvent.UNDOCKED) {
					undocked.add(msg.payload);
				}
			}
		}.setWaitForData(manager);
		try (EmulatedDock base = new EmulatedDock("BASE6", dir + "/base", dir + "/baseSlot", 1)) {
			// Slot 1's sensor is docked but never answers on the slot UART.
			base.silence(1);
			System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASE6:" + dir + "/base:" + dir + "/baseSlot");
			try {
				manager.initialise();
				String slotId = manager.getConnections().get(0).dockId + ".01";

				// the base reads the slot again every AUTO_READ_MS: two retries are watched
				long until = System.currentTimeMillis() + 2 * BasicConnection.AUTO_READ_MS + 500;
				while (System.currentTimeMillis() < until) {
					ShimmerDevice sensor = manager.getDevices().get(slotId);
					assertFalse(DeviceRegistry.allNotPending(Collections.singletonList(sensor)), "the silent sensor is not docked and pending");
				}
				assertTrue(undocked.isEmpty(), "undocked: " + undocked);
			} finally {
				manager.shutdown();
				System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
			}
		}
	}

	@Test
	void aBaseFoundWithAutoReadOffDoesNotReadItsSlotsAgain() throws Exception {
		Path dir = Files.createTempDirectory("h5b-docks");
		DockManager manager = new DockManager(new PlatformHwManager());
		try (EmulatedDock base = new EmulatedDock("BASE6", dir + "/base", dir + "/baseSlot", 1)) {
			System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASE6:" + dir + "/base:" + dir + "/baseSlot");
			try {
				// The auto-read setting is given before initialise, and the base created during
				// initialise must carry it.
				manager.setBasicDockAutoRead(false);
				manager.initialise();

				assertFalse(manager.getConnections().get(0).autoRead);
			} finally {
				manager.shutdown();
				System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
			}
		}
	}

	/**
	 * Polls every 50 ms and checks the deadline before each sleep, so a condition that never holds
	 * fails after 10 s as timed out.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			Thread.sleep(50);
		}
	}
}
