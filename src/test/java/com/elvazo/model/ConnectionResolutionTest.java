/*
 * Checks the order TimeUtil.resolveConnection applies: an SD recording resolves to SD whatever the
 * hardware; otherwise the first revision resolves to IEEE 802.15.4 and the second to Bluetooth.
 */
package com.elvazo.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.driver.CommType;
import com.elvazo.driverUtilities.HardwareRevision;

import org.junit.jupiter.api.Test;

/** Which link recorded data is attributed to, from the hardware that recorded it. */
class ConnectionResolutionTest {

	@Test
	void sdWinsThenRadioHardwareThenBluetooth() {
		HardwareRevision radioSensor = new HardwareRevision(57, "ShimmerGQ", true);
		HardwareRevision mainBoard = new HardwareRevision(3, "Shimmer3", true);

		assertEquals(CommType.SD, TimeUtil.resolveConnection(radioSensor, RecordingSource.SD));
		assertEquals(CommType.IEEE802154, TimeUtil.resolveConnection(radioSensor, RecordingSource.PC_BT));
		assertEquals(CommType.BLUETOOTH, TimeUtil.resolveConnection(mainBoard, RecordingSource.PC_BT));
	}
}
