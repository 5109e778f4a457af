/*
 * Feeds the aggregator one trend sample from each of three devices and checks what computeStats
 * reports. It reports the devices whose trend is 1, the devices seen, the percentage positive, and
 * a source name built from the trend channel.
 */
package com.elvazo.algorithms.resultAggregator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;

import org.junit.jupiter.api.Test;

class DeviceStatusAggregatorTest {

	/**
	 * Each sample carries a timestamp channel and a trend channel under the names that setKeys
	 * later selects, both in CAL mode.
	 */
	private static DataSet trend(String device, double value) {
		DataSet d = new DataSet();
		d.setDeviceId(device);
		d.addChannelData(SensorChannel.TIMESTAMP_NAME, CalibrationMode.CAL.toString(), "ms", System.currentTimeMillis());
		d.addChannelData("GSR_Legacy_Trend", CalibrationMode.CAL.toString(), "no_units", value);
		return d;
	}

	@Test
	void countsDevicesWhoseTrendIsTrue() {
		DeviceStatusAggregator aggregator = new DeviceStatusAggregator(DeviceStatusAggregator.windowMillis);
		aggregator.setKeys(SensorChannel.TIMESTAMP_NAME, "CAL", "GSR_Legacy_Trend", "CAL");
		aggregator.addSample(trend("A", 1));
		aggregator.addSample(trend("B", 0));
		aggregator.addSample(trend("C", 1));

		DataSet result = aggregator.computeStats();
		assertEquals(2, result.getValue(DeviceStatusAggregator.trueDevices), 0);
		assertEquals(3, result.getValue(DeviceStatusAggregator.devicesInAggregator), 0);
		// Two of three devices are true: 2 / 3 × 100 ≈ 66.67 percent, written as 200.0 / 3.
		assertEquals(200.0 / 3, result.getChannelValue(DeviceStatusAggregator.percentagePositive), 1e-9);
		assertEquals("Aggregator_GSR_Legacy_Trend", result.getSourceName());
	}
}
