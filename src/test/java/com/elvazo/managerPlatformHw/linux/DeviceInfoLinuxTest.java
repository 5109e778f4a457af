package com.elvazo.managerPlatformHw.linux;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

/** The Linux device scan, run as its own program, on whatever USB bus this host has (or none). */
class DeviceInfoLinuxTest {

	@Test
	void scanRunsFromItsMain() {
		assertDoesNotThrow(() -> DeviceInfoLinux.main(new String[0]));
	}
}
