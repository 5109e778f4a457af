package com.elvazo.managers.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elvazo.comms.wiredProtocol.ShimmerCommException;
import com.elvazo.managerPlatformHw.PlatformHwManager;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dock.EmulatedDock;
import stubs.dock.PtyPair;

/** The base controller's failures the dock code handles: a rejected command and no answer. */
class BasicConnectionTest {

	private Path dir;
	private EmulatedDock dock;
	private BasicConnection base;

	@BeforeEach
	void startDock() throws Exception {
		dir = Files.createTempDirectory("h5b-dock");
		dock = new EmulatedDock("BASE15", dir + "/base", dir + "/slot", 1, 3);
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
		ShimmerCommException e = assertThrows(ShimmerCommException.class, () -> base.setActiveSlot(16, 2));
		assertEquals(3053, e.lowLevelCode);
	}

	@Test
	void aControllerThatDoesNotAnswerTimesOut() throws Exception {
		try (PtyPair silent = new PtyPair(dir + "/silent", dir + "/silent.emu");
				FileInputStream deviceEnd = new FileInputStream(dir + "/silent.emu")) {
			WiredCommsThread comms = new WiredCommsThread(base, silent.getHostEnd(), "silent");
			comms.open();
			ShimmerCommException e = assertThrows(ShimmerCommException.class, comms::getVersionInfo);
			assertEquals(3064, e.lowLevelCode);
			comms.disconnect();
		}
	}
}
