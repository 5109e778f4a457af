/*
 * Sets the dock-port property, runs the Linux host scan twice and checks the static dock map. Only
 * well-formed entries become docks, and a dock keeps the same id from one scan to the next.
 */
package com.elvazo.managerPlatformHw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.FtdiDeviceDetails;
import com.elvazo.managerPlatformHw.linux.DeviceInfoLinux;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The host scan on Linux: sysfs and Bluetooth ports, plus the docks named by the setting. */
class PlatformHwManagerTest {

	@AfterEach
	void clearSetting() {
		// The setting is a JVM-wide system property, so it is cleared after the test.
		System.clearProperty(PlatformHwManager.DOCK_PORTS_PROPERTY);
	}

	@Test
	void linuxScanRunsAndAddsTheConfiguredDocksUnderStableIds() {
		// Three comma-separated entries, each a type optionally followed by colon-separated ports;
		// only the first, a type with two ports, must give a dock.
		System.setProperty(PlatformHwManager.DOCK_PORTS_PROPERTY, "BASE15:/tmp/h5bDockA:/tmp/h5bDockASlot, SPAN:/tmp/x, BASE6");
		PlatformHwManager manager = new PlatformHwManager();
		assertTrue(manager.getDeviceInfoInterface() instanceof DeviceInfoLinux);

		manager.readDeviceInfo();
		assertEquals(1, PlatformHwManager.mMapOfDocks.size(), "entries without a dock type and a port are skipped");
		FtdiDeviceDetails dock = PlatformHwManager.mMapOfDocks.firstEntry().getValue();
		// The type comes from the entry, the first port becomes serialPort0 and the second becomes
		// serialPort1.
		assertEquals(DeviceType.BASE15, dock.deviceType);
		assertTrue(dock.dockId.startsWith("Base."));
		assertEquals("/tmp/h5bDockA", dock.serialPort0);
		assertEquals("/tmp/h5bDockASlot", dock.serialPort1);

		// A second scan must file the same dock under the same key, so its id does not change
		// between scans.
		manager.readDeviceInfo();
		assertEquals(dock.dockId, PlatformHwManager.mMapOfDocks.firstKey());
	}
}
