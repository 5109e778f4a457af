/*
 * Checks that a dock device's configuration survives the byte form and the config map.
 * getConfigBytes and setConfigBytes round-trip named fields and unnamed bytes, the settings-only
 * form leaves names behind, setConfigValue clips its input, and deepClone yields an independent
 * copy. configuredDevice sets one value of each kind the tests read back.
 */
package com.elvazo.driver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;

import org.junit.jupiter.api.Test;

class ShimmerDeviceConfigTest {

	private static BluetoothTrainingShimmer configuredDevice() {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("Dock1", 3, CommType.DOCK);
		device.setDeviceName("Arm_Left");
		device.setTrialName("walk1");
		device.setSamplingRate(512);
		device.setSensorEnabled(31, true);
		device.setConfigValue("Wide Range Accel Range", 2);
		device.setUserButtonStart(true);
		device.setMaxTrialDuration(90);
		device.setSensorConfigValue(58, "Gyro Sampling Rate", "51.282");
		return device;
	}

	@Test
	void configBytesRoundTripThroughConfigValues() {
		byte[] bytes = configuredDevice().getConfigBytes();
		// The copy is made at index 4 rather than 3; only the bytes link it to the configured
		// device.
		BluetoothTrainingShimmer copy = new BluetoothTrainingShimmer("Dock1", 4, CommType.DOCK);
		copy.setConfigBytes(bytes);

		assertEquals("Arm_Left", copy.getDeviceName());
		assertEquals("walk1", copy.getTrialName());
		assertEquals(512.0, copy.getSamplingRate());
		assertTrue(copy.isSensorEnabled(31));
		assertEquals(2, copy.getConfigValue("Wide Range Accel Range"));
		assertTrue(copy.isUserButtonStart());
		assertEquals(90, copy.getMaxTrialDuration());
		// The rate given as the text 51.282 reads back as the stored field value 155, not as the
		// text.
		assertEquals(155, copy.getConfigValue("Gyro Sampling Rate"));
		// Writing the parsed values back must reproduce every byte.
		assertArrayEquals(bytes, copy.getConfigBytes());
	}

	@Test
	void bytesTheLayoutDoesNotNameComeBackUnchanged() {
		byte[] bytes = new byte[ShimmerDevice.CONFIG_BYTES_SIZE];
		for (int i = 0; i < bytes.length; i++) {
			// The values vary from byte to byte, so a byte moved or rewritten by the layout would
			// show up in the comparison.
			bytes[i] = (byte) (i * 7 + 1);
		}
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer();
		device.setConfigBytes(bytes);
		assertArrayEquals(bytes, device.getConfigBytes());
	}

	@Test
	void settingsOnlyBytesLeaveNamesOfTheReceiver() {
		BluetoothTrainingShimmer receiver = new BluetoothTrainingShimmer("Dock1", 5, CommType.DOCK);
		receiver.setDeviceName("Arm_Right");
		// getConfigBytes(true) gives the settings-only form.
		receiver.setConfigBytes(configuredDevice().getConfigBytes(true));

		assertEquals("Arm_Right", receiver.getDeviceName());
		// The sender's trial name walk1 does not arrive; the receiver reads back an empty one.
		assertEquals("", receiver.getTrialName());
		assertEquals(512.0, receiver.getSamplingRate());
		assertTrue(receiver.isSensorEnabled(31));
	}

	@Test
	void valuesAreClippedToTheirFieldAndRatesToTheClock() {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer();
		// 9 is above the field's range and comes back as 3.
		assertEquals(3, device.setConfigValue("Wide Range Accel Range", 9));
		assertEquals(Boolean.TRUE, device.setConfigValue("User Button", "1"));
		// Sixteen characters are cut to the first twelve.
		assertEquals("ABCDEFGHIJKL", device.setConfigValue("Trial Name", "ABCDEFGHIJKLMNOP"));
		device.setSamplingRate(100);
		// The rate becomes 32768 over a whole divisor: 32768 / 100 = 327.68 gives 328, so 100 Hz
		// reads back as about 99.90 Hz.
		assertEquals(32768.0 / 328, device.getSamplingRate());
	}

	@Test
	void anAppliedConfigMapKeepsItsBluetoothMode() {
		BluetoothTrainingShimmer stored = configuredDevice();
		stored.setConfigValue("Bluetooth Mode", 1);
		BluetoothTrainingShimmer copy = new BluetoothTrainingShimmer("Dock1", 4, CommType.DOCK);
		// Only the map is given; the other arguments are null.
		copy.applyConfigMap(null, stored.getConfigMap(null), null);
		assertEquals(1, copy.getConfigValue("Bluetooth Mode"));
	}

	@Test
	void deepCloneIsIndependent() {
		BluetoothTrainingShimmer original = configuredDevice();
		ShimmerDevice clone = original.deepClone();

		clone.setConfigValue("Wide Range Accel Range", 1);
		clone.setSensorEnabled(31, false);
		clone.setDeviceName("Clone");
		// Only called: fetching the clone's calibration map must not throw, and the assertions
		// below require it to leave the original unchanged.
		clone.getCalibrationMap();

		assertEquals(2, original.getConfigValue("Wide Range Accel Range"));
		assertTrue(original.isSensorEnabled(31));
		assertEquals("Arm_Left", original.getDeviceName());
		// The clone keeps the original's uniqueId even though its name and settings now differ.
		assertEquals(original.uniqueId, clone.uniqueId);
		assertFalse(clone.isSensorEnabled(31));
	}
}
