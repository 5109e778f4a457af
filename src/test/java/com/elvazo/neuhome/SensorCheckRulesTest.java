package com.elvazo.neuhome;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.algorithms.gsr.GsrTrendAlgorithm;
import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.pcDriver.PcShimmerDevice;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The rules of the values the NeuHome sensor check reads from a sensor's data: the GSR trend of
 * steep, mild and flat conductance, the battery's charge from its voltage at the bounds, and the
 * reception rate of a stream that drops packets.
 */
class SensorCheckRulesTest {

	@Test
	void theGsrTrendIsMinusOneUntilTheFirstWindowThenSteepMildOrFlat() {
		// conductance rising 1 uS/s (above 0.02 of the window's mean per second), 0.02 uS/s, flat
		double[][] slopesAndStates = {{1.0, 2}, {0.02, 1}, {0, 0}};
		for (double[] series : slopesAndStates) {
			String key = "gsr" + series[0];
			PcShimmerDevice device = new PcShimmerDevice(key);
			BluetoothConnectionManager.getDeviceMap().put(key, device);
			double rate = device.getSamplingRate();
			for (int i = 0; i < 8 * rate; i++) {
				DataSet dataSet = new DataSet(key, key);
				dataSet.addSample(SensorChannel.TIMESTAMP, "CAL", "ms", 1000 * i / rate);
				dataSet.addSample(GsrProcessing.gsrChannelName, "CAL", "uS", 5 + series[0] * i / rate);
				AbstractConsensysApi.runContinuousAlgorithms(dataSet, key);
				double trend = dataSet.getValue(GsrTrendAlgorithm.GSR_TREND, "CAL");
				if (i < 4.9 * rate) {
					assertEquals(-1, trend, "before the first 5 s window");
				} else if (i >= 5 * rate) {
					assertEquals(series[1], trend, "slope " + series[0]);
				}
			}
			BluetoothConnectionManager.getDeviceMap().remove(key);
		}
	}

	@Test
	void theBatteryChargeRunsFromEmptyAt3_2VoltsToFullAt4_2Volts() {
		PcShimmerDevice device = new PcShimmerDevice("battery");
		device.setEnabledSensors(Arrays.asList(ShimmerDevice.SENSOR_VBATT));
		int[] millivolts = {3000, 3200, 3700, 4200, 4400};
		double[] percent = {0, 0, 50, 100, 100};
		for (int i = 0; i < millivolts.length; i++) {
			DataSet dataSet = device.buildDataSet(packet(i, millivolts[i]), 1000 + 20 * i);
			assertEquals(percent[i], dataSet.getValue(PcShimmerDevice.BATT_PERCENTAGE, "CAL"), 1e-9);
			assertEquals(percent[i], device.battStatus.getEstimatedPercentage(), 1e-9);
		}
	}

	@Test
	void theReceptionRateCountsThePacketsDueSinceTheFirstThatDidNotArrive() {
		PcShimmerDevice device = new PcShimmerDevice("reception");
		device.setEnabledSensors(Arrays.asList(ShimmerDevice.SENSOR_VBATT));
		double period = 1000 / device.getSamplingRate();
		double rate = 0;
		for (int k = 0; k < 100; k++) {
			// the first half all arrive, then every other packet is dropped
			if (k >= 50 && k % 2 == 1) {
				continue;
			}
			rate = device.buildDataSet(packet(k, 4000), 1000 + Math.round(k * period)).getValue(PcShimmerDevice.PACKET_RECEPTION_RATE_TRIAL, "CAL");
			if (k < 50) {
				assertEquals(100, rate, 2);
			}
		}
		assertEquals(100.0 * 75 / 99, rate, 1);
	}

	/** A data packet of one channel: the sample's timestamp and the value. */
	private static byte[] packet(int sample, int value) {
		int ticks = sample * 640;
		return new byte[] {0, (byte) ticks, (byte) (ticks >> 8), (byte) (ticks >> 16), (byte) value, (byte) (value >> 8)};
	}
}
