/*
 * Checks the order of values that RecordCommon.sortedRecordValues gives for a dock-connected
 * device with two sensors enabled: the timestamp comes first, then each enabled channel by name.
 * For the SD comm type the same device yields nothing.
 */
package com.elvazo.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.advancePc.BluetoothTrainingShimmer;
import com.elvazo.driver.CommType;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RecordCommonTest {

	@Test
	void recordsTheTimestampFirstThenTheEnabledSensorsChannelsByName() {
		BluetoothTrainingShimmer device = new BluetoothTrainingShimmer("Dock1", 1, CommType.DOCK);
		// Sensors are enabled 31 then 30. The result still lists the Accel_WR channels before
		// Gyro, so the order does not follow the enabling order.
		device.setSensorEnabled(31, true);
		device.setSensorEnabled(30, true);

		List<String> names = new ArrayList<String>();
		for (Object value : new RecordCommon().sortedRecordValues(device, CommType.DOCK, true)) {
			names.add(((ConfigValue) value).name);
		}

		assertEquals(List.of(SensorChannel.TIMESTAMP, "Accel_WR_X", "Accel_WR_Y", "Accel_WR_Z", "Gyro_X", "Gyro_Y",
				"Gyro_Z"), names);
		// With CommType.SD the list is empty for this dock device.
		assertTrue(new RecordCommon().sortedRecordValues(device, CommType.SD, true).isEmpty());
	}
}
